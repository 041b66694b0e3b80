/*
 * When the date picker lands exactly on the window's maximum date, the day field's text is
 * rewritten to the maximum day padded to two digits. Any other date is left as the picker shows
 * it.
 */
package app.ui.callbacks;

import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DatePickerChangedListener implements DatePicker.OnDateChangedListener {
    public final ICDateTimePickerWnd dateTimePicker;

    public DatePickerChangedListener(ICDateTimePickerWnd dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear from DatePicker counts from zero, hence the +1. With maxMonth 3, a picker
        // month of 2 matches.
        if (year == Integer.valueOf(this.dateTimePicker.maxYear).intValue() && monthOfYear + 1 == Integer.valueOf(this.dateTimePicker.maxMonth).intValue() && dayOfMonth == Integer.valueOf(this.dateTimePicker.maxDay).intValue()) {
            try {
                // Finds the platform's day spinner and its text input by resource name in the
                // "android" package. A missing id or a view that is not an EditText throws, and
                // the exception is only printed.
                EditText et = (EditText) ((ViewGroup) this.dateTimePicker.dp.findViewById(this.dateTimePicker.getResources().getIdentifier("day", "id", "android"))).findViewById(this.dateTimePicker.getResources().getIdentifier("numberpicker_input", "id", "android"));
                // The length filter of 2 fits the padded day. A maxDay of 5 becomes "05", and 12
                // stays "12".
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                et.setText(new StringBuilder().append(this.dateTimePicker.maxDay > 9 ? "" : "0").append(this.dateTimePicker.maxDay).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
