/*
 * After a cancel that began in the ETC menu, dismissal resets the selected index to 0, sends
 * native event 50 and clears both flags, so later dismissals do nothing until the flags are set
 * again.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;

public final class EtcMenuDismissListener implements DialogInterface.OnDismissListener
{
  public EtcMenuDismissListener(MainFrameView frameView)
  {
    this.frameView = frameView;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    if ((this.frameView.isFromETCMenu()) && (this.frameView.m_isCanceled == true))
    {
      this.frameView.m_selectedMenuIndex = 0;
      this.frameView.nativeOnEtcEvent(50);
      this.frameView.setFromETCMenu(false);
      this.frameView.m_isCanceled = false;
    }
  }

  public final MainFrameView frameView;
}
