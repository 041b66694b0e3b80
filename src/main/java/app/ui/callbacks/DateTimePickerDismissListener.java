/*
 * When the picker dialog is dismissed, the window loses focus, marks the popup closed, and nulls
 * its dialog, date picker and time picker references before closing the input component dialog.
 * Code that uses dp or tp after this sees null.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerDismissListener implements DialogInterface.OnDismissListener {
    public final ICDateTimePickerWnd dateTimePicker;

    public DateTimePickerDismissListener(ICDateTimePickerWnd dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dateTimePicker.nativeOnFocus(false);
        this.dateTimePicker.isClosedPopup = true;
        this.dateTimePicker.mPopupDlg = null;
        this.dateTimePicker.dp = null;
        this.dateTimePicker.tp = null;
        this.dateTimePicker.closeInputComponentDialog();
    }
}
