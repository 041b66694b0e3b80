/*
 * Click listener that forwards every click to PasswordKeypad.emitKeys for its keypad, with a fixed
 * long code that none of the other listeners here use.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadResetClickListener implements View.OnClickListener {
    public final PasswordKeypad owner;

    public KeypadResetClickListener(PasswordKeypad passwordKeypad) {
        this.owner = passwordKeypad;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad.emitKeys(this.owner, 7265331176354107495L);
    }
}
