package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ScrollEndRunnable implements Runnable
{
	/**
	 * Ends ignore-scroll on the page view, not on the widget as the other click runnables do.
	 */
	public ScrollEndRunnable(ICImagePickerWnd inputWnd) {imagePickerWnd = inputWnd;}

	/** Instance of widget that display was scrolled on. */
	public final ICImagePickerWnd imagePickerWnd;

	/** Calls OZPageView object's endIgnoreScrollEvent method. */
	@Override
	public final void run() {this.imagePickerWnd.getPageView().endIgnoreScrollEvent();}//run()
}//class ScrollEndRunnable
