/*
 * Passes every click to PasswordKeypad.emitKeys with a fixed constant; the view that was clicked
 * is never read.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickFinishListener implements View.OnClickListener {
    public final PasswordKeypad controller;

    public ClickFinishListener(PasswordKeypad fieldController) {
        this.controller = fieldController;
    }

    @Override
    public void onClick(View view) {
        PasswordKeypad.emitKeys(this.controller, 660169175562888022L);
    }
}
