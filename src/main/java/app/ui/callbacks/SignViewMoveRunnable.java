/*
 * Asks the input-component parent of the given sign view to move its component.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZSignView;

public final class SignViewMoveRunnable
  implements Runnable
{
  public final OZSignView signView;
  
  public SignViewMoveRunnable(OZSignView paramOZSignView)
  {
    this.signView = paramOZSignView;
  }
  
  public final void run()
  {
    this.signView.getICParent().moveComponent();
  }
}
