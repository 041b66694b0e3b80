/*
 * Handles the numeric up-down window's Next button: when that button is shown, it confirms the
 * value, shows the next component and closes the input dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;

public final class NumericNextClickListener implements View.OnClickListener {
    public final ICNumericUpDownWnd numericWnd;

    public NumericNextClickListener(ICNumericUpDownWnd numericWnd) {
        this.numericWnd = numericWnd;
    }

    @Override
    public final void onClick(View v) {
        // The view is made unclickable first, so a repeated tap cannot run this sequence twice.
        if (numericWnd.isShowNextBtn() && v.isClickable()) {
            v.setClickable(false);
            numericWnd.confirm();
            numericWnd.showPrevNextComp(numericWnd.getNextCompId(), false);
            numericWnd.closeInputComponentDialog();
        }
    }
}
