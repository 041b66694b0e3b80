/*
 * On click, hides the clicked view and shows the date picker, plus the time picker when
 * m_timePicker is set. It then makes initBtn clickable and changes its drawable to the
 * empty-button image.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimeToggleClickListener implements View.OnClickListener {
    public final ICDateTimePickerWnd dateTimePicker;

    public DateTimeToggleClickListener(ICDateTimePickerWnd dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public final void onClick(View v) {
        // 8 is View.GONE, so a click on a view that is already hidden does nothing.
        if (v.getVisibility() != 8) {
            v.setVisibility(View.GONE);
            this.dateTimePicker.dp.setVisibility(View.VISIBLE);
            if (this.dateTimePicker.m_timePicker) {
                this.dateTimePicker.tp.setVisibility(View.VISIBLE);
            }
            this.dateTimePicker.initBtn.setClickable(true);
            this.dateTimePicker.changeDrawable(this.dateTimePicker.initBtn, "resource/default_btn_empty@2x.png", this.dateTimePicker.m_isIconType);
        }
    }
}
