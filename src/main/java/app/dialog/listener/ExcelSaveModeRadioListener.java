/*
 * Keeps the save-mode radio pair and its dependent controls consistent. When the form button is
 * checked, the cross-tab button is cleared, the list control is disabled, and remove-blank and
 * both minimum cell spinners are enabled. Any other id gives the opposite state.
 */
package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelSaveModeRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final OZExcelOptionView view;



    public ExcelSaveModeRadioListener(final OZExcelOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every id other than the form button's falls into the cross-tab branch, including -1 when
        // the group is cleared.
        if (this.view.m_ctrlSaveModeForm.getId() == checkedId) {

            this.view.m_ctrlSaveModeForm.setChecked(true);
            this.view.m_ctrlSaveModeCrossTab.setChecked(false);
            this.view.m_ctrlSaveModeList.setEnabled(false);
            this.view.m_ctrlRemoveBlank.setEnabled(true);
            this.view.m_spinCellMinWidth.setEnabled(true);
            this.view.m_spinCellMinHeight.setEnabled(true);

        } else {

            this.view.m_ctrlSaveModeForm.setChecked(false);
            this.view.m_ctrlSaveModeCrossTab.setChecked(true);
            this.view.m_ctrlSaveModeList.setEnabled(true);
            this.view.m_ctrlRemoveBlank.setEnabled(false);
            this.view.m_spinCellMinWidth.setEnabled(false);
            this.view.m_spinCellMinHeight.setEnabled(false);
        }
    }
}
