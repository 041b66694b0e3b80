/*
 * Ties m_ctrlRemoveFrom, m_ctrlRemoveTo and m_ctrlExceptPage of the text/CSV view to one checkbox:
 * all three take its checked state on every change, so they can be used only while the box is
 * checked.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZTextCSVOptionView;

// 체크 여부에 따라 제거 범위 입력란을 활성화/비활성화한다.
public final class TextCsvRangeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final OZTextCSVOptionView csvView;

    public TextCsvRangeCheckListener(OZTextCSVOptionView parent) {
        csvView = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        csvView.m_ctrlRemoveFrom.setEnabled(isChecked);
        csvView.m_ctrlRemoveTo.setEnabled(isChecked);
        csvView.m_ctrlExceptPage.setEnabled(isChecked);
    }
}
