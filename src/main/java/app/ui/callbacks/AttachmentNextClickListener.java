/*
 * Click listener for the attachment window's next button. It calls callPrevNextComp with false;
 * the previous-button listener passes true.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentNextClickListener implements View.OnClickListener {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentNextClickListener(ICAttachmentButtonWnd wnd) {
        attachmentWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        attachmentWnd.callPrevNextComp(view, false);
    }
}
