/*
 * Only in the keep-ratio scrollable sign mode, this fetches the scrollable sign view from the sign
 * pad window and passes it back to updateSignViewByReusable. In any other mode it does nothing.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

/**
 * 簽名板 Type_KeepRatio 可捲動模式下處理簽名視圖的 Runnable
 */
public final class SignPadScrollRunnable implements Runnable {

    public final ICSignPadWnd signPadWnd;

    public SignPadScrollRunnable(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void run() {
        if (signPadWnd.isSignModePadLikeScrollable_Type_KeepRatio()) {
            OZSignView signView = signPadWnd.getScrollableSignView();
            signPadWnd.updateSignViewByReusable(signView);
        }
    }
}
