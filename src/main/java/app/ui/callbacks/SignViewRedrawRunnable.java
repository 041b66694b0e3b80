/*
 * Repaints the sign view, then calls requestRealDrawClear on it, in that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZSignView;

public final class SignViewRedrawRunnable
  implements Runnable
{
  public final OZSignView signView;
  
  public SignViewRedrawRunnable(OZSignView paramOZSignView)
  {
    this.signView = paramOZSignView;
  }
  
  public final void run()
  {
    this.signView.repaint();
    this.signView.requestRealDrawClear();
  }
}
