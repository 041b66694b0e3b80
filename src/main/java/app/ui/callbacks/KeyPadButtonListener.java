package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class KeyPadButtonListener implements View.OnClickListener
{
	public KeyPadButtonListener(ICSignPadWnd inputWnd) {this.signPadWnd = inputWnd;}
	public final ICSignPadWnd signPadWnd;

	/** Handles a click for the sign pad's key pad group view. */
	@Override
	public final void onClick(View v)
	{
		// The group view is fetched fresh on each click rather than stored in the listener.
		this.signPadWnd.updateSignViewByReusable(this.signPadWnd.getKeyPadGroupView());
	}//onClick()
}//class KeyPadButtonListener
