/*
 * Fires the shutter listener, then passes the stored seal-OK preview buffer and the camera to the
 * picture listener.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerShutterRunnable
  implements Runnable
{
  public final ICImagePickerWnd pickerWnd;
  
  public ImagePickerShutterRunnable(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.pickerWnd = paramICImagePickerWnd;
  }
  
  public final void run()
  {
    this.pickerWnd.mShutterListener.onShutter();
    ICImagePickerWnd localICImagePickerWnd = this.pickerWnd;
    localICImagePickerWnd.mPictureListener.onPictureTaken(localICImagePickerWnd.previewSealOKBuffer, this.pickerWnd.mCamera);
    // Clearing the field after delivery means a later run cannot hand the same frame over twice.
    this.pickerWnd.previewSealOKBuffer = null;
  }
}
