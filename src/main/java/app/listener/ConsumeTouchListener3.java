/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener3 implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
