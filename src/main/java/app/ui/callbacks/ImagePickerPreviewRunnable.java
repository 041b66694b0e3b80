/*
 * Handles a preview callback that arrives with no handler or resolution. It rebinds the seal
 * thread's handler to the picker window first and only then restarts the camera preview, so the
 * handler is in place before preview starts.
 */
package app.ui.callbacks;

import android.util.Log;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerPreviewRunnable
  implements Runnable
{
  public final ICImagePickerWnd pickerWnd;
  
  public ImagePickerPreviewRunnable(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.pickerWnd = paramICImagePickerWnd;
  }
  
  public final void run()
  {
    Log.d("OZViewer", "Got preview callback, but no handler or resolution available");
    ICImagePickerWnd localICImagePickerWnd = this.pickerWnd;
    localICImagePickerWnd.setHandler(localICImagePickerWnd.sealThread.getHandler(), 2131230720);
    this.pickerWnd.startCameraPreview(true);
  }
}
