/*
 * Runnable holding a sign pad and a sign view, so the call to updateSignViewByReusable can be
 * posted to run later instead of at once.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

public final class SignViewRunner
  implements Runnable
{
  public final ICSignPadWnd wnd;
  public final OZSignView signView;

  public SignViewRunner(ICSignPadWnd paramICSignPadWnd, OZSignView paramOZSignView)
  {
    this.wnd = paramICSignPadWnd;
    this.signView = paramOZSignView;
  }

  /**
   * When run, applies the reusable signature to signView.
   */
  public final void run()
  {
    this.wnd.updateSignViewByReusable(this.signView);
  }
}
