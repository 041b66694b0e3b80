package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import oz.client.shape.ui.ICNumericUpDownWnd;

/**
 * The Done key of the numeric up/down edit box confirms the value, like its confirm button.
 */
public final class NumericEditorActionListener implements TextView.OnEditorActionListener {
    public final ICNumericUpDownWnd numericWnd;

    public NumericEditorActionListener(ICNumericUpDownWnd numericWnd) {
        this.numericWnd = numericWnd;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            numericWnd.chooseConfirmAction(new Object());
            return true;
        }
        return false;
    }
}
