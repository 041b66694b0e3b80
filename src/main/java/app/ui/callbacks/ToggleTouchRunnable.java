/*
 * Deferred toggle touch. It stops ignoring scroll events first, then calls the window's onTouch
 * with its page view.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleTouchRunnable implements Runnable {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleTouchRunnable(ICToggleButtonWnd wnd) {
        toggleWnd = wnd;
    }

    @Override
    public final void run() {
        toggleWnd.endIgnoreScrollEvent();
        toggleWnd.onTouch(toggleWnd.getPageView());
    }
}
