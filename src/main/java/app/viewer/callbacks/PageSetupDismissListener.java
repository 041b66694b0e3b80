/*
 * When a page setup dialog opened from the ETC menu is dismissed after a cancel, selects menu
 * index 2, sends native event 50 and clears the from-menu flag. Unlike the ETC menu listener, it
 * leaves the page setup view's m_isCanceled as it is.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;
import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupDismissListener implements DialogInterface.OnDismissListener
{
  public PageSetupDismissListener(MainFrameView frameView, OZPageSetupView pageSetupView)
  {
    this.frameView = frameView;
    this.pageSetupView = pageSetupView;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    if ((this.frameView.isFromETCMenu()) && (this.pageSetupView.m_isCanceled == true))
    {
      this.frameView.m_selectedMenuIndex = 2;
      this.frameView.nativeOnEtcEvent(50);
      this.frameView.setFromETCMenu(false);
    }
  }

  public final OZPageSetupView pageSetupView;
  public final MainFrameView frameView;
}
