package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZInputComponent;

public final class FocusRunnable implements Runnable
{
	/**
	 * @param inputWnd Input component the view belongs to.
	 * @param v View to request focus for.
	 */
	public FocusRunnable(OZInputComponent inputWnd, View v)
	{
		component = inputWnd;
		view = v;
	}//FocusRunnable()

	/** Input component the view belongs to. **/
	public final OZInputComponent component;
	/** View to request focus for. */
	public final View view;

	/**
	 * component is stored but not read here; the result of requestFocus is discarded.
	 */
	@Override
	public final void run() {view.requestFocus();}//run()
}//class FocusRunnable
