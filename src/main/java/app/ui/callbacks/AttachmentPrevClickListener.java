/*
 * Click listener for the attachment window's previous button. It calls callPrevNextComp with true,
 * the opposite flag from the next-button listener.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentPrevClickListener implements View.OnClickListener {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentPrevClickListener(ICAttachmentButtonWnd wnd) {
        attachmentWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        attachmentWnd.callPrevNextComp(view, true);
    }
}
