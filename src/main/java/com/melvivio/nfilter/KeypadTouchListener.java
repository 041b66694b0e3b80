/*
 * Touch handler for PadController's digit buttons. A press records the button's position and shows
 * it pressed. A release clears the pressed look and hands the view and position table to the
 * controller's digit handler.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadTouchListener implements View.OnTouchListener {
    public final PadController keypad;
    public final int[] positions;

    public KeypadTouchListener(PadController keypad, int[] positions) {
        this.keypad = keypad;
        this.positions = positions;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // The view tag must be an Integer. computeIndex(10, tag) turns it into an index into
            // buttons, and storing it lets ACTION_UP unpress the same button.
            PadController.setLastPosition(this.keypad, this.keypad.computeIndex(10, ((Integer)view.getTag()).intValue()));
            this.keypad.buttons[PadController.accessLastPosition(this.keypad)].setPressed(true);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            this.keypad.buttons[PadController.accessLastPosition(this.keypad)].setPressed(false);
            PadController.accessOnDigitSelected(this.keypad, view, this.positions);
        }

        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
