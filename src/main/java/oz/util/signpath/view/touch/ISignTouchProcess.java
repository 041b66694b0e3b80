/*
 * SignPathView first asks handleTouchEvent whether to take an event and, only when it returns
 * true, passes the same event to processTouchEvent.
 */
package oz.util.signpath.view.touch;

import android.view.MotionEvent;

import oz.util.signpath.view.model.ISignPathValue;

public interface ISignTouchProcess {
    boolean handleTouchEvent(ISignTouchViewProvider provider, MotionEvent event);

    boolean processTouchEvent(ISignTouchViewProvider provider, MotionEvent event);

    void invalidateTouches();

    ISignPathValue[] createCurrentLineValuesArray();
}
