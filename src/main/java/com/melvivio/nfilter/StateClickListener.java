package com.melvivio.nfilter;

import android.view.View;

public class StateClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public StateClickListener(SecureKeypadView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(SecureKeypadView2.getState(this.owner) == -7938207085153043026L) {
            SecureKeypadView2.applyState(this.owner, -8357371130264045198L);
        } else {
            if(this.owner.config.getMode() != 2 && SecureKeypadView2.getState(this.owner) != -4249568308525616876L) {
                SecureKeypadView2.applyState(this.owner, -8357371130264045198L);
                return;
            }

        }
    }
}
