/*
 * Forwards a click on the sign pad's confirm button to chooseConfirmAction with the argument 2.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class ConfirmClickListener
  implements View.OnClickListener
{
  public final ICSignPadWnd wnd;

  public ConfirmClickListener(ICSignPadWnd paramICSignPadWnd)
  {
    this.wnd = paramICSignPadWnd;
  }

  public final void onClick(View paramView)
  {
    this.wnd.chooseConfirmAction(2);
  }
}
