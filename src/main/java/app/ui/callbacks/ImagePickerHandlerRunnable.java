/*
 * Reaches the window through the image picker handler and gives it the seal thread's handler with
 * the constant 2131230720 via setHandler. ImagePickerPreviewRunnable makes the same call.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZImagePickerHandler;

public final class ImagePickerHandlerRunnable
  implements Runnable
{
  public final OZImagePickerHandler handler;
  
  public ImagePickerHandlerRunnable(OZImagePickerHandler paramOZImagePickerHandler)
  {
    this.handler = paramOZImagePickerHandler;
  }
  
  public final void run()
  {
    this.handler.wnd.setHandler(this.handler.wnd.sealThread.getHandler(), 2131230720);
  }
}
