/*
 * On finger lift, cancels any queued message 0 on the controller's handler; returning false lets
 * the view process the touch as usual, clicks included.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchHideListener implements View.OnTouchListener {
    public final PasswordKeypad controller;

    public TouchHideListener(PasswordKeypad fieldController) {
        this.controller = fieldController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.handler.removeMessages(0);
        }
        return false;
    }
}
