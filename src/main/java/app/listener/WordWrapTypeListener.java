/*
 * Recomputes m_wordWrapType when a check box changes, from its new state and the state of
 * m_checkPreventWordCut.
 */
package app.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.main.overlay.AMemoController;

public final class WordWrapTypeListener implements CompoundButton.OnCheckedChangeListener {

    public final AMemoController controller;
    public WordWrapTypeListener(AMemoController controller) {
        this.controller = controller;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked gives 2, or 6 with m_checkPreventWordCut checked; unchecked gives 1, or 4 with
        // it checked. IgnoreBlankListener writes the same field, so the last change made wins.
        if (isChecked) {
            controller.m_wordWrapType = 2;
            if (!controller.m_checkPreventWordCut.isChecked()) {
                return;
            }
            controller.m_wordWrapType = 6;
            return;
        }
        controller.m_wordWrapType = 1;
        if (!controller.m_checkPreventWordCut.isChecked()) {
            return;
        }
        controller.m_wordWrapType = 4;
    }
}
