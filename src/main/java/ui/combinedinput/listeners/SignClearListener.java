/*
 * When the sign window has a pad, clears its drawing, unchecks the toggle, reloads the toggle's
 * writing image from the app assets and turns erase mode off. With no pad, the click does nothing.
 */
package ui.combinedinput.listeners;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import oz.viewer.ui.combinedinput.OZCombinedSignWnd;

public final class SignClearListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (signWnd.mSimpleSignPad != null) {
            signWnd.mSimpleSignPad.clearInputComponentView();
            signWnd.mToggle.setChecked(false);
            // try-with-resources closes the asset stream; an IOException is only printed, and
            // execution still reaches the erase-mode reset below.
            try (InputStream is = signWnd.getContext().getAssets().open("resource/combine_signature_toggle_writing.png")) {
                signWnd.mToggle.setBackgroundDrawable(new BitmapDrawable(is));
            } catch (IOException e) {
                e.printStackTrace();
            }
            signWnd.mSimpleSignPad.setEraseMode(false);
        }
    }

    // Fields
    public final OZCombinedSignWnd signWnd;

    public SignClearListener(OZCombinedSignWnd combinedSignWnd) {
        signWnd = combinedSignWnd;
    }
}
