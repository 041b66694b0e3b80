/*
 * Sets the page view's visibility to the stored constant when run; its body matches
 * DelayedSetVisibilityRunnable.
 */
package app.viewer.callbacks;

import oz.main.OZPageView;

public final class SetVisibilityRunnable implements Runnable
{
  public SetVisibilityRunnable(int visibility, OZPageView pageView)
  {
    this.pageView = pageView;
    this.visibility = visibility;
  }

  @Override
  public final void run()
  {
    this.pageView.setVisibility(this.visibility);
  }

  public final int visibility;
  public final OZPageView pageView;
}
