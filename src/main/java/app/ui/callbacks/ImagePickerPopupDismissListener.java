/*
 * Runs when the image picker's popup closes. It clears the clicked flag, sends the bitmap, plays
 * the closing animation, resets the flash flag, posts an image rotation task after 300 ms and
 * closes the input dialog.
 */
package app.ui.callbacks;

import android.widget.PopupWindow;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerPopupDismissListener implements PopupWindow.OnDismissListener
{
	public ImagePickerPopupDismissListener(ICImagePickerWnd imagePicker) {pickerWnd = imagePicker;}
	public final ICImagePickerWnd pickerWnd;

	@Override
	public final void onDismiss()
	{
		this.pickerWnd.isClicked = false;
		this.pickerWnd.sendImageBitmap();

		// While the static gallery flag is set, the picker is told not to invalidate and the later
		// focus call is skipped. Otherwise the second animation argument is false only for input
		// render after a confirm click.
		if (!ICImagePickerWnd.isStartGallayForNotClosePopup)
		{
			if (this.pickerWnd.isInputRender() && pickerWnd.isClickedComfirm)
				this.pickerWnd.animation(this.pickerWnd.isFlushAnimation, false, false);
			else
				this.pickerWnd.animation(this.pickerWnd.isFlushAnimation, true, false);
		}
		else
		{
			this.pickerWnd.setNotInvalidate(true);	// Invalidate 시키지 않기 위해
			this.pickerWnd.animation(this.pickerWnd.isFlushAnimation, true, false);
		}
		this.pickerWnd.isFlushAnimation = false;	// 플래쉬 사용하지 않음

		if (!ICImagePickerWnd.isStartGallayForNotClosePopup) {
			this.pickerWnd.nativeOnFocus( false );
		}
		pickerWnd.postDelayed(new ImageRotationRunnable(this), 300);

		pickerWnd.closeInputComponentDialog();
	}//onDismiss()
}//class ImagePickerPopupDismissListener
