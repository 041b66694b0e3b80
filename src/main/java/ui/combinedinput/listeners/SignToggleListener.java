/*
 * Switches the sign pad between erasing and writing from a ToggleButton's state. Checked loads the
 * eraser image as the button background and turns erase mode on. Unchecked loads the writing image
 * and turns erase mode off. Clicks from other view types are ignored.
 */
package ui.combinedinput.listeners;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;

import oz.viewer.ui.combinedinput.OZCombinedSignWnd;

public final class SignToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The outer catch covers both branches, so if an asset cannot be opened, that branch's
        // setEraseMode call is skipped and the pad keeps its current mode.
        try {
            if (view instanceof ToggleButton) {
                if (((ToggleButton)view).isChecked()) {
                    try (InputStream is = signWnd.getContext().getAssets().open("resource/combine_signature_toggle_eraser.png")) {
                        ((ToggleButton)view).setBackgroundDrawable(new BitmapDrawable(is));
                    }
                    // This is reached only after the inner try has loaded the image and closed the
                    // asset stream.
                    signWnd.mSimpleSignPad.setEraseMode(true);
                } else {
                    try (InputStream is = signWnd.getContext().getAssets().open("resource/combine_signature_toggle_writing.png")) {
                        ((ToggleButton)view).setBackgroundDrawable(new BitmapDrawable(is));
                    }
                    signWnd.mSimpleSignPad.setEraseMode(false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Fields
    public final OZCombinedSignWnd signWnd;

    public SignToggleListener(OZCombinedSignWnd combinedSignWnd) {
        signWnd = combinedSignWnd;
    }
}
