/*
 * Next button handler. It acts only while the window shows the button and the button is still
 * clickable. It disables the button to block repeated taps, dismisses the shared popup dialog and
 * runs NextCompRunnable 50 ms later.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndNextClickListener
  implements View.OnClickListener
{
  public final ICEditWnd editWnd;
  
  public EditWndNextClickListener(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void onClick(View paramView)
  {
    if ((this.editWnd.isShowNextBtn()) && (paramView.isClickable()))
    {
      paramView.setClickable(false);
      ICEditWnd.mPopupDlg.dismiss();
      this.editWnd.postDelayed(new NextCompRunnable(this), 50L);
    }
  }
}
