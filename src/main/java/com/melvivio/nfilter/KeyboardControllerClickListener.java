/*
 * Click listener that sets its KeyboardController's mode to a fixed constant, the same value the
 * field controller listener passes to its keypad.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardControllerClickListener implements View.OnClickListener {
    public final static long GLOBAL_FU = -5743565934200411539L;
    public final KeyboardController target;

    public KeyboardControllerClickListener(KeyboardController keyboardController) {
        this.target = keyboardController;
    }

    @Override
    public void onClick(View view) {
        KeyboardController.setModeOf(target, GLOBAL_FU);
    }
}
