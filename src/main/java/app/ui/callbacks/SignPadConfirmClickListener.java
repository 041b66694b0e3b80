/*
 * Each tap confirms the sign pad with action 1. The view is not checked or disabled, so every tap
 * repeats the call.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadConfirmClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadConfirmClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public void onClick(View v) {
        signPadWnd.chooseConfirmAction(1);
    }
}
