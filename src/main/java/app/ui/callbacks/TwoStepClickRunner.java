/*
 * Runnable that delivers two onClick calls to an edit component with the same page view, first
 * with 0 and then with 1, back to back.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;
import oz.main.OZPageView;

public final class TwoStepClickRunner
  implements Runnable
{
  public final ICEditWnd wnd;
  public final OZPageView pageView;

  public TwoStepClickRunner(ICEditWnd paramICEditWnd, OZPageView paramOZPageView)
  {
    this.wnd = paramICEditWnd;
    this.pageView = paramOZPageView;
  }

  public final void run()
  {
    this.wnd.onClick(0, this.pageView);
    this.wnd.onClick(1, this.pageView);
  }
}
