/*
 * Passes touches to the host's gesture detector when the input mode is not 2 and a detector is
 * set, and returns true so the view consumes every event, even in mode 2.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchSecureListener implements View.OnTouchListener {
    public final ActivityHost host;

    public TouchSecureListener(ActivityHost activityHostVar) {
        this.host = activityHostVar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.host.config.getInputMode() != 2 && ActivityHost.getGestureDetector(this.host) != null) {
            ActivityHost.getGestureDetector(this.host).onTouchEvent(event);
        }
        return true;
    }
}
