/*
 * Dismiss handler for comment pen dialogs; it restores the comment bar the same way
 * CommentDismissListener does and clears the stored tool dialog reference.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableBaseView;

public final class CommentPenDismissListener implements DialogInterface.OnDismissListener {
    public final AEditableBaseView baseView;

    public CommentPenDismissListener(AEditableBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (baseView.getBottomBar().isFromComment()) {
            baseView.getBottomBar().getCommentAble().SetIgnoreAutoHide(false);
            baseView.getBottomBar().getCommentAble().SetCommentShow(true);
        }
        // The reference is cleared only when the dismissed dialog is the current pen select
        // dialog, so closing any other dialog leaves it set.
        if (baseView.getCommentPenSelectDialog() == dialog) {
            baseView.m_commentTool_dialog = null;
        }
    }
}
