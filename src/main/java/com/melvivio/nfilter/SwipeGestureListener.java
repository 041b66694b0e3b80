/*
 * Turns diagonal flings into calls on an OnSwipeTouchListener: a fling counts only when its
 * horizontal and vertical travel both exceed 100 pixels and both velocity components exceed 100
 * pixels per second.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melvivio.nfilter.command.view.OnSwipeTouchListener;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int swipeThreshold = 100;
    private static final int velocityThreshold = 100;
    public final OnSwipeTouchListener listener;

    private SwipeGestureListener(OnSwipeTouchListener listener) {
        this.listener = listener;
    }

    /**
     * The NFilterConstants argument is ignored.
     */
    public SwipeGestureListener(OnSwipeTouchListener listener, NFilterConstants nFilterConstants) {
        this(listener);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        try {
            float y = e2.getY() - e1.getY();
            float x = e2.getX() - e1.getX();
            // Screen y grows downward, so both deltas negative means the finger moved left and up;
            // e.g. travel (-150, -120) at velocity (-900, -700) qualifies, but (-150, -60) fails
            // the vertical distance.
            if (x < 0.0f && y < 0.0f) {
                if (Math.abs(x) > swipeThreshold && Math.abs(y) > swipeThreshold && Math.abs(velocityX) > velocityThreshold && Math.abs(velocityY) > velocityThreshold) {
                    handled = listener.onSwipeLeftBottomToRightTop();
                }
            }
            // Right and down; this cannot hold together with the case above, so at most one
            // callback runs per fling.
            if (x > 0.0f && y > 0.0f) {
                if (Math.abs(x) > swipeThreshold && Math.abs(y) > swipeThreshold && Math.abs(velocityX) > velocityThreshold && Math.abs(velocityY) > velocityThreshold) {
                    handled = listener.onSwipeRightTopToLeftBottom();
                }
            }
        } catch (Exception e) {
            // Any exception during the check is printed and the fling is reported as unhandled
            // (false).
            e.printStackTrace();
        }
        return handled;
    }
}
