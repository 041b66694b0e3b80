/*
 * When its checkbox becomes checked, clears m_ctrlSaveToInt and the date-time option and disables
 * the number-format controls; unchecking it changes nothing.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelOptionSaveToIntListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final OZExcelOptionView excelView;

    public ExcelOptionSaveToIntListener(OZExcelOptionView parent) {
        excelView = parent;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // setChecked(false) fires the change listener of each box whose state actually changes, so
        // other listeners may run during this block.
        if(isChecked)
        {
            excelView.m_ctrlSaveToInt.setChecked(false);
            excelView.m_ctrlSaveNumberFormat.setEnabled(false);
            excelView.m_ctrlFormat.setEnabled(false);
            excelView.m_ctrlSaveToDateTimeFormat.setChecked(false);
        }
    }
}
