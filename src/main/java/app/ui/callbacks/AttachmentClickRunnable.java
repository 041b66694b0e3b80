/*
 * When run, ends the attachment button's scroll-ignore state and then calls its click handler, in
 * that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentClickRunnable implements Runnable {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentClickRunnable(ICAttachmentButtonWnd attachmentWnd) {
        this.attachmentWnd = attachmentWnd;
    }

    @Override
    public void run() {
        attachmentWnd.endIgnoreScrollEvent();
        attachmentWnd.onClick();
    }
}
