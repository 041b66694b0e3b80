/*
 * On every touch, posts a SoftInputHider for the touched view at the front of the owner's handler
 * queue, ahead of messages already waiting. It returns false so the view still handles the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyboardHost implements View.OnTouchListener {
    public final InputHost owner;

    public KeyboardHost(InputHost layout) {
        owner = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.handler.postAtFrontOfQueue(new SoftInputHider(this, view));
        return false;
    }
}
