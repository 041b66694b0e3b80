/*
 * Wraps the sign pad window's endIgnoreScrollEvent call in a Runnable, so it can be posted like
 * the other window actions in this package.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * ICSignPadWnd 結束忽略捲動事件的 Runnable
 */
public final class SignPadEndIgnoreRunnable implements Runnable {

    public final ICSignPadWnd signPadWnd;

    public SignPadEndIgnoreRunnable(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void run() {
        signPadWnd.endIgnoreScrollEvent();
    }
}
