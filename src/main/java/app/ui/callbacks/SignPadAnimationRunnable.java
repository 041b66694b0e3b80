/*
 * Drives a SignPadZoomAnimation by hand on the calling thread rather than through the view
 * animation system, then clears the page view's animation flag.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadAnimationRunnable
  implements Runnable
{
  public final ICSignPadWnd signPadWnd;
  public final SignPadZoomAnimation zoomAnim;
  
  public SignPadAnimationRunnable(ICSignPadWnd paramICSignPadWnd, SignPadZoomAnimation paramSignPadZoomAnimation)
  {
    this.signPadWnd = paramICSignPadWnd;
    this.zoomAnim = paramSignPadZoomAnimation;
  }
  
  public final void run()
  {
    // Steps the zoom animation manually in eleven frames from 0.0 to 1.0
    for (int i = 0; i < 11; i++)
    {
      // Passing a null Transformation is harmless because applyTransformation never reads it.
      // There is a 50 ms sleep after each call, about 550 ms in all, and interrupts are swallowed.
      this.zoomAnim.applyTransformation(i / 10.0F, null);
      try
      {
        Thread.sleep(50L);
      }
      catch (Exception localException) {}
    }
    this.signPadWnd.getPageView().setNowAnimation(false);
  }
}
