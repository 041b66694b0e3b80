/*
 * Click listener that hides the keypad's container with GONE and then calls emitKeys with the
 * fixed code that OverlayHideClickListener and PanelHideClickListener also send.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadHideClickListener implements View.OnClickListener {
    public final PasswordKeypad owner;

    public KeypadHideClickListener(PasswordKeypad passwordKeypad) {
        this.owner = passwordKeypad;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad.getContainer(this.owner).setVisibility(View.GONE);
        PasswordKeypad.emitKeys(this.owner, 203009789166367937L);
    }
}
