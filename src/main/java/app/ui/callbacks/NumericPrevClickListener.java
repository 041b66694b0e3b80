/*
 * Handles the numeric up-down window's previous button. It confirms the current value, moves to
 * the previous input component and closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;
import oz.client.shape.ui.OZInputComponent;

/**
 * ICNumericUpDownWnd 上一個按鈕點選監聽器
 */
public final class NumericPrevClickListener implements View.OnClickListener {
    public final ICNumericUpDownWnd numericWnd;

    public NumericPrevClickListener(ICNumericUpDownWnd numericWnd) {
        this.numericWnd = numericWnd;
    }

    @Override
	public final void onClick(View view) {
		if (numericWnd.isShowPrevBtn() && view.isClickable()) {
			// The view is made unclickable first, so a repeat tap fails the isClickable check.
			// This listener does not set it back.
			view.setClickable(false);
			numericWnd.confirm();
			OZInputComponent inputComponent = numericWnd;
			inputComponent.showPrevNextComp(inputComponent.getPrevCompId(), true);
			numericWnd.closeInputComponentDialog();
		}
	}
}
