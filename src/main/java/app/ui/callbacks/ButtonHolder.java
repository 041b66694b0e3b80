package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZInputComponent;

/** Used to store button meta data. */
public final class ButtonHolder
{
	public ButtonHolder(OZInputComponent inputWnd, View inputView, int buttonId, View.OnClickListener handler)
	{
		component = inputWnd;
		view = inputView;
		id = buttonId;
		listener = handler;
	}//ButtonHolder

	/**
	 * Only component is final; view, id and listener may be reassigned after construction.
	 */
	public final OZInputComponent component;
	/** Button view. */
	public View view;
	/** Button's id. */
	public int id;
	/** Button's click event handler. */
	public View.OnClickListener listener;
}//class ButtonHolder
