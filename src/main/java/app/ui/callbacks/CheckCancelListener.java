/*
 * Cancel button of a check component's popup: it reports m_isCheckedOrigin to native code,
 * restores m_isChecked to that value, ends the scroll-ignore state and then dismisses the popup.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICCheckWnd;

public final class CheckCancelListener
  implements View.OnClickListener
{
  public final ICCheckWnd checkWnd;

  public CheckCancelListener(ICCheckWnd paramICCheckWnd)
  {
    this.checkWnd = paramICCheckWnd;
  }

  public final void onClick(View paramView)
  {
    ICCheckWnd localICCheckWnd = this.checkWnd;
    localICCheckWnd.nativeOnCheck(localICCheckWnd.m_isCheckedOrigin);
    localICCheckWnd.m_isChecked = localICCheckWnd.m_isCheckedOrigin;
    localICCheckWnd.endIgnoreScrollEvent();
    this.checkWnd.mPopupDlg.dismiss();
  }
}
