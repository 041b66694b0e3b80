/*
 * When a touch ends with ACTION_UP, removes every pending message with what code 0 from the
 * controller's handler. It returns false so the view still handles the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchReleaseListener implements View.OnTouchListener {
    public final DefaultController owner;

    public TouchReleaseListener(DefaultController controller) {
        owner = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.handler.removeMessages(0);
        }
        return false;
    }
}
