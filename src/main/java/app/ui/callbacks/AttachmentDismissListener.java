/*
 * When the attachment popup is dismissed, the attachment button window's dialog reference is
 * cleared, so the window stops holding the closed dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentDismissListener implements DialogInterface.OnDismissListener {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentDismissListener(ICAttachmentButtonWnd attachmentWnd) {
        this.attachmentWnd = attachmentWnd;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.attachmentWnd.mPopupDlg = null;
    }
}
