/*
 * Handles dismissal of the memo dialog. A forced close only clears its flag. A normal close
 * applies m_fillRealColor as the fill and rebuilds the label dialog, unless the color picker was
 * clicked.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoDismissListener implements DialogInterface.OnDismissListener {
    public final AEditableMemoView memoView;

    public MemoDismissListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A forced close consumes its flag and leaves isClickedColorPicker as it is.
        if (this.memoView.m_isForceCloseDialog) {
            this.memoView.m_isForceCloseDialog = false;
            return;
        }
        if (!this.memoView.isClickedColorPicker) {
            AEditableMemoView memo = this.memoView;
            memo.setFill(memo.m_fillRealColor);
            this.memoView.dialogLabelCreate();
        }
        // Resetting the flag means each color-picker click suppresses only the one dismissal that
        // follows it.
        this.memoView.isClickedColorPicker = false;
    }
}
