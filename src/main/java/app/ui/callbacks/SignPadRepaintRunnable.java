/*
 * Runnable that calls repaint on the sign pad window, so a repaint can be queued to run later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadRepaintRunnable implements Runnable {
    public final ICSignPadWnd wnd;

    public SignPadRepaintRunnable(ICSignPadWnd iCSignPadWnd) {
        this.wnd = iCSignPadWnd;
    }

    @Override
    public final void run() {
        this.wnd.repaint();
    }
}
