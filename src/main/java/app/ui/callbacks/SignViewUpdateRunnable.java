/*
 * Posted task that calls updateSign on the given sign view and holds no other state.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZSignView;

public final class SignViewUpdateRunnable
  implements Runnable
{
  public final OZSignView signView;
  
  public SignViewUpdateRunnable(OZSignView paramOZSignView)
  {
    this.signView = paramOZSignView;
  }
  
  public final void run()
  {
    this.signView.updateSign();
  }
}
