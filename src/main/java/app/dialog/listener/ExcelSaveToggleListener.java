/*
 * When the watched checkbox becomes checked, unchecks m_ctrlSaveToInt, m_ctrlSaveNumberFormat and
 * m_ctrlSaveToGeneral and disables m_ctrlFormat, so this option excludes them. Unchecking changes
 * nothing.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelSaveToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final OZExcelOptionView view;

    public ExcelSaveToggleListener(OZExcelOptionView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if ( isChecked )
        {
            this.view.m_ctrlSaveToInt.setChecked(false);
            this.view.m_ctrlSaveNumberFormat.setChecked(false);
            this.view.m_ctrlFormat.setEnabled(false);
            this.view.m_ctrlSaveToGeneral.setChecked(false);
        }
    }
}
