/*
 * Click listener that calls PasswordKeypad.emitKeys for its keypad on each click. It passes the
 * same fixed code that DialogClickListener and OverlayClickListener send.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadCancelClickListener implements View.OnClickListener {
    public final PasswordKeypad owner;

    public KeypadCancelClickListener(PasswordKeypad passwordKeypad) {
        this.owner = passwordKeypad;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad.emitKeys(this.owner, -5743565934200411539L);
    }
}
