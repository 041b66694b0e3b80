/*
 * On click, resets the attachment data through nativeInitData. It then makes initBtn unclickable
 * and gives it the empty-button drawable, passing the window's m_isIconType.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentResetClickListener implements View.OnClickListener {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentResetClickListener(ICAttachmentButtonWnd wnd) {
        attachmentWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        attachmentWnd.nativeInitData();
        attachmentWnd.initBtn.setClickable(false);
        attachmentWnd.changeDrawable(attachmentWnd.initBtn, "resource/default_btn_empty_d@2x.png", attachmentWnd.m_isIconType);
    }
}
