/*
 * Keeps the m_checkAutoSelect box enabled only while the observed button is unchecked. Checking
 * the button disables the box, and clearing it enables the box again.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelAutoSelectListener implements CompoundButton.OnCheckedChangeListener {

    public final OZExcelOptionView view;



    public ExcelAutoSelectListener(final OZExcelOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.view.m_checkAutoSelect.setEnabled(!isChecked);
    }
}
