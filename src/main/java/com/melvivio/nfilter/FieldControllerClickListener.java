/*
 * Click listener that makes its PasswordKeypad emit keys with a fixed code constant, whichever
 * view was clicked.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FieldControllerClickListener implements View.OnClickListener {
    public final static long GLOBAL_FU = -5743565934200411539L;
    public final PasswordKeypad target;

    public FieldControllerClickListener(PasswordKeypad fieldController) {
        this.target = fieldController;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad.emitKeys(target, GLOBAL_FU);
    }
}
