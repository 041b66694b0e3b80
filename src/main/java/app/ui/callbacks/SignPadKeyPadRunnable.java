/*
 * Switches the sign pad's reusable sign view to the key-pad group view through
 * updateSignViewByReusable.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadKeyPadRunnable
  implements Runnable
{
  public final ICSignPadWnd signPadWnd;
  
  public SignPadKeyPadRunnable(ICSignPadWnd paramICSignPadWnd)
  {
    this.signPadWnd = paramICSignPadWnd;
  }
  
  public final void run()
  {
    ICSignPadWnd localICSignPadWnd = this.signPadWnd;
    localICSignPadWnd.updateSignViewByReusable(localICSignPadWnd.getKeyPadGroupView());
  }
}
