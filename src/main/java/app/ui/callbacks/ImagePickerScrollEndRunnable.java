/*
 * Task that ends scroll ignoring on the image picker's page view; the picker itself is not
 * changed.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerScrollEndRunnable implements Runnable {
	public final ICImagePickerWnd wnd;
	public ImagePickerScrollEndRunnable(ICImagePickerWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void run() {
		wnd.getPageView().endIgnoreScrollEvent();
	}
}
