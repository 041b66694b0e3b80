package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadRetryRunnable implements Runnable {
    public final ICSignPadWnd signPadWnd;
    public final int retryCount;

    public SignPadRetryRunnable(ICSignPadWnd signPadWnd, int retryCount) {
        this.signPadWnd = signPadWnd;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        // While the keyboard stays open, reopening is retried until retryCount reaches 20. After
        // that, or once the keyboard closes, SignPadDelayedClickRunnable runs after 300 ms.
        if (signPadWnd.isOpenKeyboard() && retryCount < 20) {
            signPadWnd.OpenReTry(retryCount + 1);
        } else {
            signPadWnd.postDelayed(new SignPadDelayedClickRunnable(this), 300);
        }
    }
}
