/*
 * Deferred combo click. It stops ignoring scroll events first, then runs the combo window's
 * onClick with its page view.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICComboWnd;

public final class ComboClickRunnable implements Runnable {
    public final ICComboWnd comboWnd;

    public ComboClickRunnable(ICComboWnd wnd) {
        comboWnd = wnd;
    }

    @Override
    public final void run() {
        comboWnd.endIgnoreScrollEvent();
        comboWnd.onClick(comboWnd.getPageView());
    }
}
