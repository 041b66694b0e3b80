/*
 * Keeps the Excel number-format controls in step with a checkbox. Checking it enables them and
 * clears the general and date-time options; unchecking it disables them.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelOptionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final OZExcelOptionView excelView;

    public ExcelOptionCheckListener(OZExcelOptionView parent) {
        excelView = parent;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked)
        {

            excelView.m_ctrlSaveNumberFormat.setEnabled(true);
            excelView.m_ctrlFormat.setEnabled(true);
            excelView.m_ctrlSaveToGeneral.setChecked(false);
            excelView.m_ctrlSaveToDateTimeFormat.setChecked(false);

        }
        else
        {

            excelView.m_ctrlSaveNumberFormat.setEnabled(false);
            // Unchecking also clears the number-format box, so the disabled control is not left
            // selected.
            excelView.m_ctrlSaveNumberFormat.setChecked(false);
            excelView.m_ctrlFormat.setEnabled(false);
        }
    }
}
