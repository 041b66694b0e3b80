/*
 * A single listener class shared by several memo option check boxes. The option value chosen at
 * construction picks which memo flag takes the new checked state.
 */
package app.edit;

import android.widget.CompoundButton;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AEditableMemoView memoView;
    public final int option;

    public MemoOptionCheckListener(AEditableMemoView memoView, int option) {
        this.memoView = memoView;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Option 0 sets m_transparent, 1 sets m_isShowBorder, 2 sets m_isCliping, 3 sets
        // m_wordWrap and 4 sets m_isPrintable. Any other value does nothing.
        int currentOption = this.option;
        if (currentOption != 0) {
            if (currentOption != 1) {
                if (currentOption != 2) {
                    if (currentOption != 3) {
                        if (currentOption == 4) {
                            this.memoView.m_isPrintable = isChecked;
                            return;
                        }
                        return;
                    } else {
                        // Word wrap also enables or disables the ignore-blank and prevent-word-cut
                        // boxes, whose states the wrap-type listeners read.
                        this.memoView.m_wordWrap = isChecked;
                        this.memoView.m_checkIgnoreBlank.setEnabled(isChecked);
                        this.memoView.m_checkPreventWordCut.setEnabled(isChecked);
                        return;
                    }
                } else {
                    this.memoView.m_isCliping = isChecked;
                    return;
                }
            } else {
                this.memoView.m_isShowBorder = isChecked;
                return;
            }
        }
        this.memoView.m_transparent = isChecked;
    }
}
