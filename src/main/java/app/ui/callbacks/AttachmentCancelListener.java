/*
 * On cancel of the attachment dialog, the window gets a confirm action with a fresh placeholder
 * object, loses focus, and then closes its input dialog, in that order.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentCancelListener implements DialogInterface.OnCancelListener {
	public final ICAttachmentButtonWnd wnd;

	public AttachmentCancelListener(ICAttachmentButtonWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.wnd.chooseConfirmAction(new Object());
		this.wnd.nativeOnFocus(false);
		this.wnd.closeInputComponentDialog();
	}
}
