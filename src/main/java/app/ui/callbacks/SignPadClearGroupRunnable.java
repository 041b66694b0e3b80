/*
 * Runnable that calls clearGroup on the sign pad window, so the call can be queued.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadClearGroupRunnable implements Runnable {

    public final ICSignPadWnd wnd;

    public SignPadClearGroupRunnable(ICSignPadWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void run() {
        this.wnd.clearGroup();
    }
}
