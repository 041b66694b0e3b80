/*
 * Makes the width and height fields follow the observed check box. It also decides from both the
 * box and the save mode whether remove-blank is available.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZEditText;
import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelSizeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OZExcelOptionView view;



    public ExcelSizeCheckListener(final OZExcelOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        OZEditText m_ctrlWidth = this.view.m_ctrlWidth;

        if (isChecked) {

            m_ctrlWidth.setEnabled(true);
            this.view.m_ctrlHeight.setEnabled(true);
        } else {

            m_ctrlWidth.setEnabled(false);
            this.view.m_ctrlHeight.setEnabled(false);
        }

        // Remove-blank is enabled only when form save mode is on and the size box is unchecked.
        // For example, with form mode on, checking the size box disables remove-blank.
        if (this.view.m_ctrlSaveModeForm.isChecked() && !isChecked) {

            this.view.m_ctrlRemoveBlank.setEnabled(true);
        } else {

            this.view.m_ctrlRemoveBlank.setEnabled(false);
        }
    }
}
