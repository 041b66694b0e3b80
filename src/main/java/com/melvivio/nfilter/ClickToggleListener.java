/*
 * On click, loads the controller's digit order and applies the keypad with it, passing true; the
 * clicked view is not read.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickToggleListener implements View.OnClickListener {
    public final PadController controller;

    public ClickToggleListener(PadController padController) {
        this.controller = padController;
    }

    @Override
    public void onClick(View view) {
        PadController.accessApplyKeypad(this.controller, PadController.accessLoadDigitOrder(this.controller), true);
    }
}
