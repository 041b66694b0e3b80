package app.ui.callbacks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import oz.client.shape.ui.ICEditWnd;

public final class ShowKeyboardRunnable implements Runnable
{
	public ShowKeyboardRunnable(ICEditWnd inputWnd) {editWnd = inputWnd;}

	/** Instance of widget to show keyboard for. */
	public final ICEditWnd editWnd;
	
	/** Shows the soft keyboard for the edit widget's text field. */
	@Override
	public final void run()
	{
		InputMethodManager imm = (InputMethodManager)editWnd.getContext().getSystemService(
			 Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a non-forced request, and the returned success flag is discarded;
		// editText must be non-null.
		imm.showSoftInput(editWnd.editText, InputMethodManager.SHOW_IMPLICIT);
	}//run()
}//class ShowKeyboardRunnable
