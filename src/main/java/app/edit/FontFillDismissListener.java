/*
 * Dismiss handler shared by the font color and fill color dialogs; isFont picks which color is
 * applied and which dialog, font or fill, is created next.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableMemoView;

public final class FontFillDismissListener implements DialogInterface.OnDismissListener {
    public final AEditableMemoView memoView;
    public final boolean isFont;

    public FontFillDismissListener(AEditableMemoView memoView, boolean isFont) {
        this.memoView = memoView;
        this.isFont = isFont;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A forced close skips everything and clears the flag, so the flag affects one dismiss
        // only.
        if (memoView.m_isForceCloseDialog) {
            memoView.m_isForceCloseDialog = false;
            return;
        }
        if (isFont) {
            memoView.setFont(memoView.m_fontRealColor);
            memoView.dialogFontCreate();
        } else {
            memoView.setFill(memoView.m_fillRealColor);
            memoView.dialogFillCreate();
        }
    }
}
