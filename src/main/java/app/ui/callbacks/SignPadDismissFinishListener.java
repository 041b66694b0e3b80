/*
 * When the sign pad dialog is dismissed, this confirms the sign group, plays the pad's animation,
 * resets the flush flag, drops focus, fires the custom done event and closes the input component
 * dialog.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.controller.SignPadWndDialogController;

public final class SignPadDismissFinishListener implements SignPadWndDialogController.OnDismissListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadDismissFinishListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void onDismiss(SignPadWndDialogController controller) {
        this.signPadWnd.signGroupConfirmButtonClick();
        // The second argument is true when the pad does not render input or confirm was clicked.
        // isFlushAnimation is read before it is reset below.
        this.signPadWnd.animation(this.signPadWnd.isFlushAnimation, !this.signPadWnd.isInputRender() || this.signPadWnd.isClickedComfirm, false);
        this.signPadWnd.isFlushAnimation = false;
        this.signPadWnd.nativeOnFocus(false);
        this.signPadWnd.callEFormCustomEventDone();
        // Scroll events are turned back on only outside status 2 and 8, and only when a page view
        // exists.
        if (!this.signPadWnd.isStatus(new int[]{2, 8}) && this.signPadWnd.getPageView() != null) {
            this.signPadWnd.getPageView().endIgnoreScrollEvent();
        }
        this.signPadWnd.closeInputComponentDialog();
    }
}
