/*
 * Cancels pending message 0 on the pad controller's handler when a touch is released, without
 * consuming the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class LockScreenCancelTouchListener implements View.OnTouchListener {
    public final PadController owner;

    public LockScreenCancelTouchListener(PadController owner) {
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
