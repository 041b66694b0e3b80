/*
 * Runnable that repaints the toggle button window when run, so a repaint can be scheduled as a
 * task.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleRepaintRunnable implements Runnable {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleRepaintRunnable(ICToggleButtonWnd wnd) {
        toggleWnd = wnd;
    }

    @Override
    public final void run() {
        toggleWnd.repaint();
    }
}
