/*
 * Recomputes the memo's word-wrap type from this box's new state together with
 * m_checkPreventWordCut.
 */
package app.edit;

import android.widget.CompoundButton;

import oz.viewer.ui.edit.AEditableMemoView;

public final class WordWrapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AEditableMemoView memoView;

    public WordWrapCheckListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checked gives 2, or 6 when prevent-word-cut is also checked. Unchecked gives 1, or 4
        // when prevent-word-cut is checked.
        if (checked) {
            this.memoView.m_wordWrapType = 2;
            if (!this.memoView.m_checkPreventWordCut.isChecked()) {
                return;
            }
            this.memoView.m_wordWrapType = 6;
            return;
        }
        this.memoView.m_wordWrapType = 1;
        if (!this.memoView.m_checkPreventWordCut.isChecked()) {
            return;
        }
        this.memoView.m_wordWrapType = 4;
    }
}
