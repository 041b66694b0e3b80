/*
 * Touch listener that returns true for every event, consuming all touches so the view's own
 * handling is skipped.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

public final class IgnoreTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        return true;
    }
}
