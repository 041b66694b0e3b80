/*
 * Runs when the sign pad's dialog controller is dismissed. It confirms the key pad group, clears
 * native focus, fires the done event and closes the input dialog, in that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.controller.SignPadWndDialogController;

public final class SignPadDialogModeDismissListener implements SignPadWndDialogController.OnDismissListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadDialogModeDismissListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void onDismiss(SignPadWndDialogController controller) {
        // Unlike SignPadEmbeddedDismissListener, this listener sends no keyboard event after
        // closing.
        this.signPadWnd.signGroupKeyPadConfirmButtonClick();
        this.signPadWnd.nativeOnFocus(false);
        this.signPadWnd.callEFormCustomEventDone();
        this.signPadWnd.closeInputComponentDialog();
    }
}
