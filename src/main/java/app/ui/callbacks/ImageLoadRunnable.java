package app.ui.callbacks;

import android.app.ProgressDialog;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImageLoadRunnable implements Runnable
{
	/** Instance of image picker. */
	public final ICImagePickerWnd imagePickerWnd;

	public ImageLoadRunnable(ICImagePickerWnd inputWnd) {imagePickerWnd = inputWnd;}//ImageLoadRunnable()

	/**
	 * Updates the value and opens the previous/next component; while the
	 * component has no bounds yet, waits behind a loading dialog.
	 */
	@Override
	public final void run()
	{
		imagePickerWnd.UpdateValue();
	   // Bounds are checked after UpdateValue; any non-zero edge opens the previous/next component
	   // at once.
	   if (imagePickerWnd.m_left ==0 &&
	   	 imagePickerWnd.m_right ==0 &&
	   	 imagePickerWnd.m_top ==0 &&
	   	 imagePickerWnd.m_bottom ==0)
	   {
	   	// Non-cancelable dialog; polling runs on a separate thread so the current one is not
	   	// blocked.
	   	final ProgressDialog _dialog = ProgressDialog.show (imagePickerWnd.getContext(), null, "Loading...", false, false);
	   	LoadingWaitRunnable target = new LoadingWaitRunnable(this, _dialog);
	   	Thread thread = new Thread(target);
	   	thread.start();
	   }
	   else imagePickerWnd.OpenPrevNext();
	}//run()
}//class ImageLoadRunnable
