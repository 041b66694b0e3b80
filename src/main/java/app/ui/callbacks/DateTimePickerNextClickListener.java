/*
 * Handles Next on a date-time picker: when Next is shown and the view is clickable, the chosen
 * value is confirmed before moving to the next component, and then the input dialog is closed.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerNextClickListener implements View.OnClickListener {
    public final ICDateTimePickerWnd wnd;

    public DateTimePickerNextClickListener(ICDateTimePickerWnd iCDateTimePickerWnd) {
        this.wnd = iCDateTimePickerWnd;
    }

    @Override
    public final void onClick(View view) {
        ICDateTimePickerWnd iCDateTimePickerWnd = this.wnd;
        if (!iCDateTimePickerWnd.isShowNextBtn() || !view.isClickable()) {
            return;
        }
        // Making the view unclickable first stops a second tap from confirming and navigating
        // twice.
        view.setClickable(false);
        this.wnd.confirm();
        iCDateTimePickerWnd = this.wnd;
        iCDateTimePickerWnd.showPrevNextComp(iCDateTimePickerWnd.getNextCompId(), false);
        iCDateTimePickerWnd = this.wnd;
        iCDateTimePickerWnd.closeInputComponentDialog();
    }
}
