/*
 * Calls the file browser's prev once per ACTION_DOWN; returning false leaves the touch to the
 * view's own handling.
 */
package app.dialog.listener;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.dlg.OZFileBrowserView;

public final class PrevTouchListener implements View.OnTouchListener {
    public final OZFileBrowserView browserView;

    public PrevTouchListener(OZFileBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            browserView.prev();
        }
        return false;
    }
}
