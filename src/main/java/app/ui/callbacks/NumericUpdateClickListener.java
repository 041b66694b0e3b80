/*
 * A dialog button handler that calls UpdateValue on the numeric up-down window. The dialog and
 * button arguments are ignored, so any button it is attached to updates the value.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICNumericUpDownWnd;

public final class NumericUpdateClickListener implements DialogInterface.OnClickListener {
    public final ICNumericUpDownWnd numericWnd;

    public NumericUpdateClickListener(ICNumericUpDownWnd numericWnd) {
        this.numericWnd = numericWnd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        numericWnd.UpdateValue();
    }
}
