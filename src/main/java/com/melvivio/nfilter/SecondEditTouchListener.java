/*
 * On every touch, posts a SecondEditTouchHideKeyboardRunnable for the touched view at the front of
 * the layout's handler queue, so it runs before messages already waiting. It returns false so the
 * view still gets the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class SecondEditTouchListener implements View.OnTouchListener {
    public final SecureInputLayout2 owner;

    public SecondEditTouchListener(SecureInputLayout2 layout) {
        owner = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SecureInputLayout2.getHandler(owner).postAtFrontOfQueue(new SecondEditTouchHideKeyboardRunnable(this, view));
        return false;
    }
}
