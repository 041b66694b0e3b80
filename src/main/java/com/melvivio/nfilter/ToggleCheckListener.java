/*
 * Stores the toggle's new checked state in the dialog, then sets the button from the dialog's
 * stored value, so the button always shows what the dialog kept.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ToggleButton;

public class ToggleCheckListener implements View.OnClickListener {
    public final NFilterDialog dialog;

    public ToggleCheckListener(NFilterDialog nFilterDialog) {
        this.dialog = nFilterDialog;
    }

    @Override
    public void onClick(View view) {
        NFilterDialog.setChecked(this.dialog, ((ToggleButton) view).isChecked());
        ((ToggleButton) view).setChecked(NFilterDialog.isChecked(this.dialog));
    }
}
