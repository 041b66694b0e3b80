/*
 * Previous-button listener for the radio popup. If a previous item is flagged and the button is
 * still clickable, it disables the button, confirms the current choice, moves back and closes the
 * dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioPrevClickListener implements View.OnClickListener {
    public final ICRadioWnd radioWnd;

    public RadioPrevClickListener(ICRadioWnd wnd) {
        radioWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        if (radioWnd.mSelectedRadioHasPrev && view.isClickable()) {
            view.setClickable(false);
            radioWnd.confirm();
            radioWnd.showPrevNextComp(radioWnd.getPrevCompId(), true);
            radioWnd.closeInputComponentDialog();
        }
    }
}
