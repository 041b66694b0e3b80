/*
 * Backspace handler: each click deletes the last entry of the PasswordKeypad it was built with.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PasswordKeypadBackspaceClickListener implements View.OnClickListener {
    public final PasswordKeypad owner;

    public PasswordKeypadBackspaceClickListener(PasswordKeypad owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.deleteLast();
    }
}
