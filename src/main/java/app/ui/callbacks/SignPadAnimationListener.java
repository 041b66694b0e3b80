/*
 * Clears the page view's now-animation flag when an animation ends, so the page is no longer
 * marked as mid-animation. Start and repeat events are ignored.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadAnimationListener
  implements Animation.AnimationListener
{
  public final ICSignPadWnd signPadWnd;
  
  public SignPadAnimationListener(ICSignPadWnd paramICSignPadWnd)
  {
    this.signPadWnd = paramICSignPadWnd;
  }
  
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.signPadWnd.getPageView().setNowAnimation(false);
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
