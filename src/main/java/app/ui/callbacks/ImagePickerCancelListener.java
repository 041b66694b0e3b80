/*
 * On cancel of the image picker dialog, the window gets confirm action 0, its clicked and chosen
 * flags are reset, it loses focus, and its input dialog is closed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerCancelListener implements DialogInterface.OnCancelListener {

	public final ICImagePickerWnd wnd;
	public ImagePickerCancelListener(ICImagePickerWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.wnd.chooseConfirmAction(0);
		this.wnd.isClicked = false;
		this.wnd.m_isChoiced = false;
		this.wnd.nativeOnFocus(false);
		this.wnd.closeInputComponentDialog();
	}
}
