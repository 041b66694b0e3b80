/*
 * Drops a pending choice by copying m_selectedIndex back into m_newSelectedIndex, then updates the
 * value, ends scroll-event ignoring and closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICToggleButtonWnd;

/**
 * ICToggleButtonWnd 還原選取項目並關閉對話框的點選監聽器
 */
public final class ToggleButtonConfirmClickListener implements View.OnClickListener {

    public final ICToggleButtonWnd toggleWnd;

    public ToggleButtonConfirmClickListener(ICToggleButtonWnd toggleWnd) {
        this.toggleWnd = toggleWnd;
    }

    @Override
    public final void onClick(View v) {
        toggleWnd.m_newSelectedIndex = toggleWnd.m_selectedIndex;
        toggleWnd.UpdateValue();
        toggleWnd.endIgnoreScrollEvent();
        toggleWnd.closeInputComponentDialog();
    }
}
