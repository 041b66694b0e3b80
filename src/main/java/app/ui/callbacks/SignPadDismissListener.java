/*
 * On dialog dismissal, clears the sign pad's dialog controller, then drops native focus and closes
 * the input component dialog, in that order.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadDismissListener implements DialogInterface.OnDismissListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadDismissListener(final ICSignPadWnd wnd) {
        signPadWnd = wnd;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        signPadWnd.mDialogController = null;
        signPadWnd.nativeOnFocus(false);
        signPadWnd.closeInputComponentDialog();
    }
}
