/*
 * Touch listener that consumes every event by returning true, so the view's own touch handling
 * never runs.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
