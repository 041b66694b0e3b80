/*
 * Confirm-button listener that calls the radio window's chooseConfirmAction with a new Object
 * created for each click.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioConfirmClickListener implements View.OnClickListener {
    public final ICRadioWnd radioWnd;

    public RadioConfirmClickListener(ICRadioWnd wnd) {
        radioWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        radioWnd.chooseConfirmAction(new Object());
    }
}
