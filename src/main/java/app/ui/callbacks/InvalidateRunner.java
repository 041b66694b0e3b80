/*
 * Posted by ZoomAnimation after a zoom-out finishes; it redraws the page view and ends its
 * scroll-ignore state.
 */
package app.ui.callbacks;

public final class InvalidateRunner
  implements Runnable
{
  public final ZoomAnimation owner;

  public InvalidateRunner(ZoomAnimation paramZoomAnimation)
  {
    this.owner = paramZoomAnimation;
  }

  public final void run()
  {
    this.owner.pageView.invalidate();
    this.owner.pageView.endIgnoreScrollEvent();
  }
}
