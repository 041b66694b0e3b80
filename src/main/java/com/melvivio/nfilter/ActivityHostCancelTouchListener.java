/*
 * Cancels pending message 0 on the owner's handler when a touch is released, without consuming the
 * touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class ActivityHostCancelTouchListener implements View.OnTouchListener {
    public final ActivityHost owner;

    public ActivityHostCancelTouchListener(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the release cancels the message; returning false leaves the event unconsumed, so
        // the view's own press and click handling still runs.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            owner.handler.removeMessages(0);
        }

        return false;
    }
}
