/*
 * Makes a touched view focusable in touch mode and requests focus; returning false lets the view
 * still handle the touch itself.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return false;
    }
}
