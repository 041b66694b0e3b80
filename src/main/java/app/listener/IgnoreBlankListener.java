/*
 * Recomputes the memo controller's m_wordWrapType when a check box changes, from the new checked
 * state and the state of m_checkIgnoreBlank.
 */
package app.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.main.overlay.AMemoController;

public final class IgnoreBlankListener implements CompoundButton.OnCheckedChangeListener {

    public final AMemoController controller;
    public IgnoreBlankListener(AMemoController controller) {
        this.controller = controller;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Four results: checked gives 4, or 6 with m_checkIgnoreBlank checked; unchecked gives 1,
        // or 2 with it checked.
        if (isChecked) {
            controller.m_wordWrapType = 4;
            if (!controller.m_checkIgnoreBlank.isChecked()) {
                return;
            }
            controller.m_wordWrapType = 6;
            return;
        }
        controller.m_wordWrapType = 1;
        if (!controller.m_checkIgnoreBlank.isChecked()) {
            return;
        }
        controller.m_wordWrapType = 2;
    }
}
