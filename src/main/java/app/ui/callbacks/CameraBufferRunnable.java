/*
 * Gives the picker window's preview buffer back to its camera, so the camera has a buffer to fill
 * for later preview frames. Does nothing if the camera field is null.
 */
package app.ui.callbacks;

import android.hardware.Camera;

import oz.client.shape.ui.ICImagePickerWnd;

public final class CameraBufferRunnable
  implements Runnable
{
  public final ICImagePickerWnd pickerWnd;
  
  public CameraBufferRunnable(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.pickerWnd = paramICImagePickerWnd;
  }
  
  public final void run()
  {
    Camera localCamera = this.pickerWnd.mCamera;
    if (localCamera != null) {
      localCamera.addCallbackBuffer(this.pickerWnd.previewBuffer);
    }
  }
}
