/*
 * Dialog button handler that calls the picker window's value update whatever button was pressed;
 * the button id is ignored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerCancelListener implements DialogInterface.OnClickListener {
	public final ICDateTimePickerWnd wnd;

	public DateTimePickerCancelListener(ICDateTimePickerWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		wnd.UpdateValue();
	}
}
