/*
 * Forwards a click to the sign pad window's signGroupPadInitButtonClick; the clicked view is
 * neither checked nor changed.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadInitClickListener implements View.OnClickListener {
    public final ICSignPadWnd wnd;

    public SignPadInitClickListener(ICSignPadWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        this.wnd.signGroupPadInitButtonClick();
    }
}
