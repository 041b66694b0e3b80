/*
 * Touch listener that consumes nothing: it returns false, so each touch goes on to the view's
 * normal handling.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
