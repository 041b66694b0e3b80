/*
 * Applies a stored visibility constant, such as View.GONE, to the page view whenever this runnable
 * is executed.
 */
package app.viewer.callbacks;

import oz.main.OZPageView;

public final class DelayedSetVisibilityRunnable implements Runnable
{
  public DelayedSetVisibilityRunnable(int visibility, OZPageView pageView)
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
