package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

public class ResetClickListener3 implements android.view.View.OnClickListener {
    public final SecureKeypadView2 owner;

    public ResetClickListener3(SecureKeypadView2 keypadView) {
        owner = keypadView;
    }

    @Override
    public void onClick(View imageButton) {
        if (SecureKeypadView2.getMode(owner) == 4634733121445232331L) {
            if (SecureKeypadView2.getState(owner) == -7938207085153043026L) {
                ((ImageButton) imageButton).setImageResource(owner.resources.getIdentifier(
                        NetworkHelper.xorDecode(""),
                        NFilterController.decode(""),
                        owner.packageName));
                SecureKeypadView2.applyState(owner, -8357371130264045198L);
            } else if (SecureKeypadView2.getState(owner) == -4249568308525616876L
                    || SecureKeypadView2.getState(owner) == -6247240307665525874L) {
                ((ImageButton) imageButton).setImageResource(owner.resources.getIdentifier(
                        NetworkHelper.xorDecode(""),
                        NFilterController.decode(""),
                        owner.packageName));
                SecureKeypadView2.applyState(owner, -7938207085153043026L);
            }
        } else if (SecureKeypadView2.getState(owner) != -7938207085153043026L) {
            SecureKeypadView2.applyState(owner, -7938207085153043026L);
        }
    }
}
