/*
 * Close task for the image picker, reached through a find-listener holder. If the window was
 * clicked, it starts the zoom animation and, when the gallery flag is set, clears it and
 * re-enables invalidation. Otherwise it closes the camera, drops focus and closes the component.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerCloseRunnable implements Runnable {
	public final ImagePickerFindListener holder;
	public ImagePickerCloseRunnable(ImagePickerFindListener listener) {
		holder= listener;
	}
	@Override
	public void run() {
		if (holder.imagePickerWnd.isClicked) {
			holder.imagePickerWnd.nativeOnBeginZoomSignButton();
			holder.imagePickerWnd.animation(true,  true, true);
			if (ICImagePickerWnd.isStartGallayForNotClosePopup) {
				ICImagePickerWnd.isStartGallayForNotClosePopup = false;
				holder.imagePickerWnd.setNotInvalidate(false);
			}
		}
		else {
			holder.imagePickerWnd.closeCamera();
			holder.imagePickerWnd.nativeOnFocus(false);
			holder.imagePickerWnd.openInputComponentDialog(null);
			// The bitmap-changed flag becomes the update flag and is then reset, so a later close
			// does not report the same change again.
			holder.imagePickerWnd.isUpdateValue = holder.imagePickerWnd.bitmap_changed;
			holder.imagePickerWnd.bitmap_changed = false;
			holder.imagePickerWnd.onCloseInputComponent(holder.imagePickerWnd.isUpdateValue);
		}
	}
}
