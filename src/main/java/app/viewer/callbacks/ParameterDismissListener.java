/*
 * When a parameter dialog opened from the ETC menu is dismissed after a cancel, selects menu index
 * 1, sends native event 50 and clears the from-menu flag. Unlike the ETC menu listener, it leaves
 * the parameter view's m_isCanceled as it is.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;
import oz.viewer.ui.dlg.OZCParameterView;

public final class ParameterDismissListener implements DialogInterface.OnDismissListener
{
  public ParameterDismissListener(MainFrameView frameView, OZCParameterView parameterView)
  {
    this.frameView = frameView;
    this.parameterView = parameterView;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    if ((this.frameView.isFromETCMenu()) && (this.parameterView.m_isCanceled == true))
    {
      this.frameView.m_selectedMenuIndex = 1;
      this.frameView.nativeOnEtcEvent(50);
      this.frameView.setFromETCMenu(false);
    }
  }

  public final OZCParameterView parameterView;
  public final MainFrameView frameView;
}
