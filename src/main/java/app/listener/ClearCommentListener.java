/*
 * Dialog button listener that clears the comment manager's comment. The dialog and button index
 * are ignored, so any button it is attached to clears.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.ACommentManager;

public final class ClearCommentListener implements DialogInterface.OnClickListener {
    public final ACommentManager commentManager;

    public ClearCommentListener(ACommentManager commentManager) {
        this.commentManager = commentManager;
    }

    @Override
    public final void onClick(DialogInterface v, int w) {
        commentManager.clearComment();
    }
}
