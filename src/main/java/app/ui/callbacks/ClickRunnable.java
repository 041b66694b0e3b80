package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ClickRunnable implements Runnable
{
	/**
	 * Holds the picker so onClick can be deferred by posting this runnable.
	 */
	public ClickRunnable(ICImagePickerWnd inputWnd) {imagePickerWnd = inputWnd;}//ClickRunnable()

	/** Image picker to click. */
	public final ICImagePickerWnd imagePickerWnd;

	/** Calls the image picker's onClick method. */
	@Override
	public final void run() {imagePickerWnd.onClick();}//run()
}//class ClickRunnable
