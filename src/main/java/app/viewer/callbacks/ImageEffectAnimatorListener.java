/*
 * Cleans up the temporary image effect view once its animation finishes, removing it from the page
 * view's container and clearing the reference.
 */
package app.viewer.callbacks;

import android.animation.Animator;

import oz.main.OZPageView;

public final class ImageEffectAnimatorListener implements Animator.AnimatorListener
{
  public ImageEffectAnimatorListener(OZPageView pageView)
  {
    this.pageView = pageView;
  }

  @Override
  public final void onAnimationCancel(Animator animation)
  {
  }

  /**
   * Animator also calls onAnimationEnd after a cancel, so cancelled effects are removed here too.
   */
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    this.pageView._this.removeView(this.pageView.imageEffectView);
    this.pageView.imageEffectView = null;
  }

  @Override
  public final void onAnimationRepeat(Animator animation)
  {
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
  }

  public final OZPageView pageView;
}
