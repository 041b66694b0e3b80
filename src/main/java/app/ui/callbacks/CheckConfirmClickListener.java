/*
 * Forwards a click on the check popup's confirm button to chooseConfirmAction, passing a new
 * Object each time.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICCheckWnd;

public final class CheckConfirmClickListener
  implements View.OnClickListener
{
  public final ICCheckWnd wnd;

  public CheckConfirmClickListener(ICCheckWnd paramICCheckWnd)
  {
    this.wnd = paramICCheckWnd;
  }

  public final void onClick(View paramView)
  {
    this.wnd.chooseConfirmAction(new Object());
  }
}
