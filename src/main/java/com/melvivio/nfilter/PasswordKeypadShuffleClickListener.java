/*
 * Shuffle button handler: each click asks the PasswordKeypad for a new shuffled layout and applies
 * it, so what shuffleKeypadOf returns is what appears.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PasswordKeypadShuffleClickListener implements View.OnClickListener {
    public final PasswordKeypad passwordKeypad;

    public PasswordKeypadShuffleClickListener(PasswordKeypad keypadView) {
        this.passwordKeypad = keypadView;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad keypadView = this.passwordKeypad;
        PasswordKeypad.applyLayoutOf(keypadView, PasswordKeypad.shuffleKeypadOf(keypadView));
    }
}
