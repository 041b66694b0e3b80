/*
 * Task that ends scroll ignoring on the image picker's page view when run, and does nothing else.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerScrollEndTask implements Runnable {
	public final ICImagePickerWnd wnd;
	public ImagePickerScrollEndTask(ICImagePickerWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void run() {
		this.wnd.getPageView().endIgnoreScrollEvent();
	}
}
