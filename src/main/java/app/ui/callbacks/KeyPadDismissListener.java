/*
 * When the sign pad's key pad dialog is dismissed, this first confirms the key pad input. It then
 * clears focus, fires the custom done event, closes the input dialog and sends a false keyboard
 * event.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.controller.SignPadWndDialogController;

public final class KeyPadDismissListener implements SignPadWndDialogController.OnDismissListener
{
	public KeyPadDismissListener(ICSignPadWnd inputWnd) {signPadWnd = inputWnd;}

	public final ICSignPadWnd signPadWnd;

	@Override
	public final void onDismiss(SignPadWndDialogController signPadWndDialogController)
	{
		signPadWnd.signGroupKeyPadConfirmButtonClick();
		signPadWnd.nativeOnFocus(false);
		this.signPadWnd.callEFormCustomEventDone();
		this.signPadWnd.closeInputComponentDialog();
		signPadWnd.nativeOnKeyboardEvent(false);
	}//onDismiss()
}//class KeyPadDismissListener
