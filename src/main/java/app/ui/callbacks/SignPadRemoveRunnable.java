/*
 * Removes the view from getSelf from the sign pad's parent. Nothing happens without a parent, and
 * the parent must be a ViewGroup.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadRemoveRunnable
  implements Runnable
{
  public final ICSignPadWnd signPadWnd;
  
  public SignPadRemoveRunnable(ICSignPadWnd paramICSignPadWnd)
  {
    this.signPadWnd = paramICSignPadWnd;
  }
  
  public final void run()
  {
    if (this.signPadWnd.getParent() != null) {
      ((ViewGroup)this.signPadWnd.getParent()).removeView(this.signPadWnd.getSelf());
    }
  }
}
