/*
 * Sets the camera-opened flag on the image picker window, which it reaches through the owning
 * auto-focus listener.
 */
package app.ui.callbacks;

public final class CameraOpenedRunnable
  implements Runnable
{
  public final CameraAutoFocusListener owner;
  
  public CameraOpenedRunnable(CameraAutoFocusListener paramCameraAutoFocusListener)
  {
    this.owner = paramCameraAutoFocusListener;
  }
  
  public final void run()
  {
    this.owner.pickerWnd.m_isCameraOpened = true;
  }
}
