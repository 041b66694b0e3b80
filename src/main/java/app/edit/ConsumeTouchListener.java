/*
 * Swallows every touch event on the view it is attached to by returning true.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
