/*
 * Handles Prev on a date-time picker: when Prev is shown and the view is clickable, the chosen
 * value is confirmed before moving to the previous component, and then the input dialog is closed.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerPrevClickListener implements View.OnClickListener {
    public final ICDateTimePickerWnd wnd;

    public DateTimePickerPrevClickListener(ICDateTimePickerWnd iCDateTimePickerWnd) {
        this.wnd = iCDateTimePickerWnd;
    }

    @Override
    public final void onClick(View view) {
        ICDateTimePickerWnd iCDateTimePickerWnd = this.wnd;
        if (!iCDateTimePickerWnd.isShowPrevBtn() || !view.isClickable()) {
            return;
        }
        // Making the view unclickable first stops a second tap from confirming and navigating
        // twice.
        view.setClickable(false);
        this.wnd.confirm();
        iCDateTimePickerWnd = this.wnd;
        iCDateTimePickerWnd.showPrevNextComp(iCDateTimePickerWnd.getPrevCompId(), true);
        iCDateTimePickerWnd = this.wnd;
        iCDateTimePickerWnd.closeInputComponentDialog();
    }
}
