/*
 * Calls the file browser's prev on every touch-down on the view it is attached to.
 */
package app.viewer.callbacks;

import android.view.MotionEvent;
import android.view.View;

import oz.main.OZFileBrowser;

public final class FileBrowserTouchListener implements View.OnTouchListener {
    public final OZFileBrowser browser;

    public FileBrowserTouchListener(OZFileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            browser.prev();
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
