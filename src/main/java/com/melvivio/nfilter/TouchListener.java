/*
 * Touch listener that posts a FocusTask for the touched view at the front of the owner's handler
 * queue. It returns false, so the touch is not consumed and the view still receives it.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public final SecureInputLayout2 owner;

    public TouchListener(SecureInputLayout2 secureInputLayout2) {
        owner = secureInputLayout2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SecureInputLayout2.getHandler(owner).postAtFrontOfQueue(new FocusTask(this, view));
        return false;
    }

}
