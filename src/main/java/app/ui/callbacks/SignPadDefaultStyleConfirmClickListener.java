/*
 * On click, runs the sign pad's confirm action with code 0, whereas the edit window's confirm
 * listeners pass 1 or 4.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadDefaultStyleConfirmClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadDefaultStyleConfirmClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void onClick(View view) {
        this.signPadWnd.chooseConfirmAction(0);
    }
}
