/*
 * Dismiss handler for the font dialog: unless the close was forced, it applies the chosen font
 * style and, when the dismiss did not come from opening the color picker, applies the font color
 * and creates the label dialog.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableMemoView;

public final class FontDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AEditableMemoView memoView;

    public FontDialogDismissListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A forced close skips all updates and clears the flag, so it affects only this one
        // dismiss.
        if (memoView.m_isForceCloseDialog) {
            memoView.m_isForceCloseDialog = false;
            return;
        }
        memoView.setFontStyle(memoView.m_fontStyle);
        if (!memoView.isClickedColorPicker) {
            memoView.setFont(memoView.m_fontRealColor);
            memoView.dialogLabelCreate();
        }
        memoView.isClickedColorPicker = false;
    }
}
