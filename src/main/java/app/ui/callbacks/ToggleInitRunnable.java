/*
 * Runnable that simulates a click on the toggle window's initBtn with performClick, which runs its
 * click listener.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleInitRunnable implements Runnable {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleInitRunnable(ICToggleButtonWnd wnd) {
        toggleWnd = wnd;
    }

    @Override
    public final void run() {
        toggleWnd.initBtn.performClick();
    }
}
