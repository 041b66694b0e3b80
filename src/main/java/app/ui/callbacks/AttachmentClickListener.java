/*
 * Click handler for the attachment window: it pushes the update, drops focus, disables the view so
 * later taps are ignored, dismisses the attachment dialog and then sends a confirm action.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICAttachmentButtonWnd;

public final class AttachmentClickListener implements View.OnClickListener {
	public final ICAttachmentButtonWnd wnd;
	public AttachmentClickListener(ICAttachmentButtonWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onClick(View v) {
		if (v.isClickable()) {
			wnd.nativeOnUpdate();
			wnd.nativeOnFocus(false);
			v.setClickable(false);
			wnd.DismissAttachmentDialog();
			wnd.chooseConfirmAction(new Object());
		}
	}
}
