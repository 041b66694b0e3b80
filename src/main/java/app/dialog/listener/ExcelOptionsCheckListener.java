/*
 * Enables or disables five controls in step with the observed check box: m_ctrlRemoveRanges,
 * m_ctrlExcelComment, m_ctrlFirstExcept, m_ctrlFirstOnly and m_ctrlAll. They are editable only
 * while the box is checked.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelOptionsCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OZExcelOptionView view;



    public ExcelOptionsCheckListener(final OZExcelOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.view.m_ctrlRemoveRanges.setEnabled(isChecked);
        this.view.m_ctrlExcelComment.setEnabled(isChecked);
        this.view.m_ctrlFirstExcept.setEnabled(isChecked);
        this.view.m_ctrlFirstOnly.setEnabled(isChecked);
        this.view.m_ctrlAll.setEnabled(isChecked);
    }
}
