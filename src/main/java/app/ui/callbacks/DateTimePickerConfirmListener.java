/*
 * Forwards a click on the picker's confirm button to the window's chooseConfirmAction, passing a
 * newly created plain Object as its argument.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerConfirmListener implements View.OnClickListener {
    public final ICDateTimePickerWnd wnd;

    public DateTimePickerConfirmListener(ICDateTimePickerWnd iCDateTimePickerWnd) {
        this.wnd = iCDateTimePickerWnd;
    }

    @Override
    public final void onClick(View view) {
        this.wnd.chooseConfirmAction(new Object());
    }
}
