/*
 * On click, switches the reusable sign view to the scrollable sign view, but only in the
 * scrollable keep-ratio sign mode; otherwise the click is ignored.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadScrollClickListener
  implements View.OnClickListener
{
  public final ICSignPadWnd signPadWnd;
  
  public SignPadScrollClickListener(ICSignPadWnd paramICSignPadWnd)
  {
    this.signPadWnd = paramICSignPadWnd;
  }
  
  public final void onClick(View paramView)
  {
    if (this.signPadWnd.isSignModePadLikeScrollable_Type_KeepRatio()) {
      this.signPadWnd.updateSignViewByReusable(this.signPadWnd.getScrollableSignView());
    }
  }
}
