/*
 * When the sign pad dialog controller is dismissed, it runs the group key-pad confirm, calls
 * nativeOnFocus(false), fires the custom done event, closes the input dialog and calls
 * nativeOnKeyboardEvent(false), in that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.controller.SignPadWndDialogController;

public final class SignPadEmbeddedDismissListener
  implements SignPadWndDialogController.OnDismissListener
{
  public final ICSignPadWnd wnd;

  public SignPadEmbeddedDismissListener(ICSignPadWnd paramICSignPadWnd)
  {
    this.wnd = paramICSignPadWnd;
  }

  public final void onDismiss(SignPadWndDialogController paramSignPadWndDialogController)
  {
    this.wnd.signGroupKeyPadConfirmButtonClick();
    this.wnd.nativeOnFocus(false);
    this.wnd.callEFormCustomEventDone();
    this.wnd.closeInputComponentDialog();
    this.wnd.nativeOnKeyboardEvent(false);
  }
}
