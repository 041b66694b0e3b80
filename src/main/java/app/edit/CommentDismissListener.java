/*
 * On dismiss, restores the comment bar when the bottom bar was opened from a comment: auto-hide is
 * turned back on and the bar is shown. In any other case nothing changes.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableBaseView;

public final class CommentDismissListener implements DialogInterface.OnDismissListener {
    public final AEditableBaseView baseView;

    public CommentDismissListener(AEditableBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (baseView.getBottomBar().isFromComment()) {
            baseView.getBottomBar().getCommentAble().SetIgnoreAutoHide(false);
            baseView.getBottomBar().getCommentAble().SetCommentShow(true);
        }
    }
}
