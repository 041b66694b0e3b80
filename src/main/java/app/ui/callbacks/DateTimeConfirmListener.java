/*
 * Dialog click listener that calls the picker's confirm method for any button, because the which
 * argument is ignored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimeConfirmListener implements DialogInterface.OnClickListener
{
	public DateTimeConfirmListener(ICDateTimePickerWnd picker) {pickerWnd = picker;}
	/** Instance of widget registering listener. */
	public final ICDateTimePickerWnd pickerWnd;

	/** Calls ICDateTimePickerWnd confirm method. */
	@Override
	public final void onClick(DialogInterface dialog, int which) {pickerWnd.confirm();}
}
