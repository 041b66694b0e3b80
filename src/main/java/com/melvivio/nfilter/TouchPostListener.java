/*
 * On each touch, posts a runnable at the front of the owner's handler queue and returns false, so
 * the touch still reaches the view.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {
    public final NameTable owner;

    public TouchPostListener(NameTable secureInputLayout) {
        this.owner = secureInputLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        NameTable.getHandler(owner).postAtFrontOfQueue(new TouchPostHideKeyboardRunnable(this, view));
        return false;
    }
}
