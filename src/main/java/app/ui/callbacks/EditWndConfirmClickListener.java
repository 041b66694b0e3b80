/*
 * Sends a click on the confirm button to the edit window's chooseConfirmAction with argument 0.
 * The clicked view itself is not used.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndConfirmClickListener
  implements View.OnClickListener
{
  public final ICEditWnd editWnd;
  
  public EditWndConfirmClickListener(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void onClick(View paramView)
  {
    this.editWnd.chooseConfirmAction(0);
  }
}
