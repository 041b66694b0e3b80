/*
 * Mirrors the radio group's selection onto m_ctrlFirstExcept, m_ctrlFirstOnly and m_ctrlAll,
 * checking the one whose id matches and unchecking the other two.
 */
package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelOptionRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    public final OZExcelOptionView excelView;

    public ExcelOptionRadioListener(OZExcelOptionView parent) {
        excelView = parent;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch writes all three states, so after a match exactly one of them is checked. An
        // id that matches none of them, such as -1 when the group is cleared, changes nothing.
        if (excelView.m_ctrlFirstExcept.getId() == checkedId) {
            excelView.m_ctrlFirstExcept.setChecked(true);
            excelView.m_ctrlFirstOnly.setChecked(false);
            excelView.m_ctrlAll.setChecked(false);
        } else if (excelView.m_ctrlFirstOnly.getId() == checkedId) {
            excelView.m_ctrlFirstExcept.setChecked(false);
            excelView.m_ctrlFirstOnly.setChecked(true);
            excelView.m_ctrlAll.setChecked(false);
        } else if (excelView.m_ctrlAll.getId() == checkedId) {
            excelView.m_ctrlFirstExcept.setChecked(false);
            excelView.m_ctrlFirstOnly.setChecked(false);
            excelView.m_ctrlAll.setChecked(true);
        }

    }
}
