/*
 * Copies one check box state into the memo controller field chosen by index, which is fixed at
 * construction, so one class serves five option boxes.
 */
package app.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoOptionListener implements CompoundButton.OnCheckedChangeListener {

    public final AMemoController controller;
    public final int index;
    public MemoOptionListener(AMemoController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Index values outside 0 to 4 match no case and change nothing.
        switch (index) {
            case 0:
                controller.m_transparent = isChecked;
                return;
            case 1:
                controller.m_isShowBorder = isChecked;
                return;
            case 2:
                controller.m_isCliping = isChecked;
                return;
            case 3:
                controller.m_wordWrap = isChecked;
                // Turning word wrap off disables the two word wrap sub-options; their checked
                // state and m_wordWrapType are left as they are.
                controller.m_checkIgnoreBlank.setEnabled(isChecked);
                controller.m_checkPreventWordCut.setEnabled(isChecked);
                return;
            case 4:
                controller.m_isPrintable = isChecked;
                return;
        }
    }
}
