/*
 * Cancels every window in the sign pad's group through native code, then flushes the input
 * controls and ends the scroll-ignore state of this pad.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadCancelClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadCancelClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public void onClick(View v) {
        for (ICSignPadWnd wnd : signPadWnd.getSignGroup()) {
            wnd.nativeOnCancel();
        }
        signPadWnd.flushInputControls();
        signPadWnd.endIgnoreScrollEvent();
    }
}
