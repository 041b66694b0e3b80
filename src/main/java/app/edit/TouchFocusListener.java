package app.edit;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

/**
 * On any touch, schedules the memo view's text field to take focus 100 ms later and returns false,
 * so the touch still gets its normal handling.
 */
public final class TouchFocusListener implements View.OnTouchListener {
    public final AEditableMemoView memoView;
    public TouchFocusListener(AEditableMemoView memoView) { this.memoView = memoView; }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        memoView.postDelayed(new FocusEditTextRunnable(this), 100);
        return false;
    }
}
