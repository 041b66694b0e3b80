/*
 * Clears the sign pad's current sign view only if it is still the view captured when this task was
 * made, so a newer sign view set in the meantime stays.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

public final class SignViewClearRunnable
  implements Runnable
{
  public final ICSignPadWnd signPadWnd;
  public final OZSignView signView;
  
  public SignViewClearRunnable(ICSignPadWnd paramICSignPadWnd, OZSignView paramOZSignView)
  {
    this.signPadWnd = paramICSignPadWnd;
    this.signView = paramOZSignView;
  }
  
  public final void run()
  {
    if (this.signView == this.signPadWnd.mSignView) {
      this.signPadWnd.mSignView = null;
    }
  }
}
