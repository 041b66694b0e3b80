/*
 * Runnable that, when run, updates the given signature view from the sign pad through
 * updateSignViewByReusable.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

public final class SignPadUpdateRunnable implements Runnable {
    public final ICSignPadWnd signPadWnd;
    public final OZSignView signView;

    public SignPadUpdateRunnable(final ICSignPadWnd wnd, final OZSignView v) {
        signPadWnd = wnd;
        signView = v;
    }

    @Override
    public final void run() {
        signPadWnd.updateSignViewByReusable(signView);
    }
}
