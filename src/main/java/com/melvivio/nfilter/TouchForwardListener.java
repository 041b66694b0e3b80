/*
 * Feeds touches to the controller's gesture detector unless the input mode is 2 or no detector
 * exists.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchForwardListener implements View.OnTouchListener {
    public final KeyboardController controller;

    public TouchForwardListener(KeyboardController keyboardController) {
        this.controller = keyboardController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.controller.config.getInputMode() != 2 && KeyboardController.getGestureDetector(this.controller) != null) {
            KeyboardController.getGestureDetector(this.controller).onTouchEvent(event);
        }
        // Returning true consumes every event, so the view's own touch and click handling never
        // sees it.
        return true;
    }
}
