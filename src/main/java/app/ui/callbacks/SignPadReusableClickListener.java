package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadReusableClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadReusableClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void onClick(View view) {
        // Same call as SignPadAutoReusableRunnable, made on each click with the pad's view list.
        this.signPadWnd.updateSignViewByReusable(this.signPadWnd.viewList);
    }
}
