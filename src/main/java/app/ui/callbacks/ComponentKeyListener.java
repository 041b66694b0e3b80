package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import oz.client.shape.ui.OZInputComponent;

public final class ComponentKeyListener implements DialogInterface.OnKeyListener
{
	public ComponentKeyListener(OZInputComponent.OZInputComponentDialogBuilder dialogBuilder, OZInputComponent inputComponent)
	{
		this.builder = dialogBuilder;
		this.component = inputComponent;
	}//ComponentKeyListener()

	public final OZInputComponent.OZInputComponentDialogBuilder builder;
	/**
	 * Not read by onKey, which forwards to builder.owner; the returned boolean tells the dialog
	 * whether the key was consumed.
	 */
	public final OZInputComponent component;

	/** Passes the key press to the component that owns the dialog builder. */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {return this.builder.owner.onKeyPress(keyCode, event);}//onKey()
}//class ComponentKeyListener
