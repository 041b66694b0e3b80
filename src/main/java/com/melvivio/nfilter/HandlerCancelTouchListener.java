/*
 * Cancels pending message 0 on the controller's handler when a touch is released, without
 * consuming the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class HandlerCancelTouchListener implements View.OnTouchListener {
    public final KeyboardController owner;

    public HandlerCancelTouchListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs after the cancel.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            owner.handler.removeMessages(0);
        }

        return false;
    }
}
