/*
 * Forwards the toolbar confirm tap to chooseConfirmAction, passing a new Object instead of the
 * clicked view. ToggleButtonClickListener makes the same call.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;

/**
 * ICNumericUpDownWnd 確認點選監聽器
 */
public final class NumericToolbarConfirmClickListener implements View.OnClickListener {

    public final ICNumericUpDownWnd numericWnd;

    public NumericToolbarConfirmClickListener(ICNumericUpDownWnd numericWnd) {
        this.numericWnd = numericWnd;
    }

    @Override
    public final void onClick(View v) {
        numericWnd.chooseConfirmAction(new Object());
    }
}
