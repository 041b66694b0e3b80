/*
 * Switches the save-unit radio pair between column and page. Choosing column clears the page
 * button and disables the page column and row fields. Any other checked id selects page and
 * enables both fields.
 */
package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelUnitRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final OZExcelOptionView view;



    public ExcelUnitRadioListener(final OZExcelOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group reports id -1, which lands in the page branch.
        if (this.view.m_ctrlSaveunitColumn.getId() == checkedId) {

            this.view.m_ctrlSaveunitColumn.setChecked(true);
            this.view.m_ctrlSaveunitPage.setChecked(false);
            this.view.m_ctrlSaveunitPageColum.setEnabled(false);
            this.view.m_ctrlSaveunitPageRow.setEnabled(false);
        } else {

            this.view.m_ctrlSaveunitColumn.setChecked(false);
            this.view.m_ctrlSaveunitPage.setChecked(true);
            this.view.m_ctrlSaveunitPageColum.setEnabled(true);
            this.view.m_ctrlSaveunitPageRow.setEnabled(true);
        }
    }
}
