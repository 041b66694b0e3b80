/*
 * On each tap, commits the sign pad's value, ends its scroll-ignore state and closes its input
 * dialog, in that order.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadDoneClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadDoneClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public void onClick(View v) {
        signPadWnd.UpdateValue();
        signPadWnd.endIgnoreScrollEvent();
        signPadWnd.closeInputComponentDialog();
    }
}
