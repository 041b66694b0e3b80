/*
 * Touch handler that, on every touch event, posts a TouchRunnable for the view to the owner's
 * handler. It returns false so the view still handles the event itself.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class PostTouchListener implements View.OnTouchListener {
    public final NameTable owner;

    public PostTouchListener(NameTable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // postAtFrontOfQueue makes the runnable run before messages already waiting in the queue.
        NameTable.getHandler(this.owner).postAtFrontOfQueue(new TouchRunnable(this, view));
        return false;
    }
}
