/*
 * A gesture listener that claims every confirmed single tap by returning true, while scrolls keep
 * the default handling.
 */
package app.edit;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapConfirmGestureListener extends GestureDetector.SimpleOnGestureListener {
    public TapConfirmGestureListener() {
    }

    @Override
    public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        return super.onScroll(firstEvent, secondEvent, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    /**
     * The int argument is ignored; this only calls the no-argument constructor.
     */
    public TapConfirmGestureListener(int unusedFlag) {
        this();
    }
}
