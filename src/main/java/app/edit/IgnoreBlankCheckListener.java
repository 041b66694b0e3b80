/*
 * Recomputes the memo's word-wrap type from this box's new state together with m_checkIgnoreBlank.
 */
package app.edit;

import android.widget.CompoundButton;

import oz.viewer.ui.edit.AEditableMemoView;

public final class IgnoreBlankCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AEditableMemoView memoView;

    public IgnoreBlankCheckListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checked gives 4, or 6 when ignore-blank is also checked. Unchecked gives 1, or 2 when
        // ignore-blank is checked.
        if (checked) {
            this.memoView.m_wordWrapType = 4;
            if (!this.memoView.m_checkIgnoreBlank.isChecked()) {
                return;
            }
            this.memoView.m_wordWrapType = 6;
            return;
        }
        this.memoView.m_wordWrapType = 1;
        if (!this.memoView.m_checkIgnoreBlank.isChecked()) {
            return;
        }
        this.memoView.m_wordWrapType = 2;
    }
}
