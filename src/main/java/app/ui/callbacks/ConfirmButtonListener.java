package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class ConfirmButtonListener implements View.OnClickListener
{
	/** Instance of widget that added listener to. */
	public final ICSignPadWnd signPadWnd;

	/**
	 * The clicked view is ignored; every click on any attached button runs the same action.
	 */
	public ConfirmButtonListener(ICSignPadWnd inputWnd) {signPadWnd = inputWnd;}//ConfirmButtonListener

	/** Runs confirm action 3 on the sign pad. */
	@Override
	public final void onClick(View v) {signPadWnd.chooseConfirmAction(3);}//onClick()
}//class ConfirmButtonListener
