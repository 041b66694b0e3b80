/*
 * Follow-up to the closing zoom. It redraws the page view and resumes scroll event handling,
 * unless the sign pad is in status 2 or 8.
 */
package app.ui.callbacks;

public final class SignPadZoomEndRunnable
  implements Runnable
{
  public final SignPadZoomAnimation zoomAnim;
  
  public SignPadZoomEndRunnable(SignPadZoomAnimation paramSignPadZoomAnimation)
  {
    this.zoomAnim = paramSignPadZoomAnimation;
  }
  
  public final void run()
  {
    this.zoomAnim.signPadWnd.getPageView().invalidate();
    if (!this.zoomAnim.signPadWnd.isStatus(new int[] { 2, 8 })) {
      this.zoomAnim.signPadWnd.getPageView().endIgnoreScrollEvent();
    }
  }
}
