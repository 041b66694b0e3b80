package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadAutoReusableRunnable implements Runnable {
    public final ICSignPadWnd signPadWnd;

    public SignPadAutoReusableRunnable(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void run() {
        // Same call as the reusable button's listener, made when run instead of on a click.
        this.signPadWnd.updateSignViewByReusable(this.signPadWnd.viewList);
    }
}
