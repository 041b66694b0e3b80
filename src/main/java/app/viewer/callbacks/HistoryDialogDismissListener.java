/*
 * Tears down history navigation when the history dialog closes.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;
import oz.viewer.ui.history.HistoryNavigationManager;

public final class HistoryDialogDismissListener implements DialogInterface.OnDismissListener
{
  public HistoryDialogDismissListener(MainFrameView frameView, HistoryNavigationManager historyNavigator)
  {
    this.frameView = frameView;
    this.historyNavigator = historyNavigator;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // Acts only if the dismissed dialog is still the frame's current one, so a stale dialog
    // closing cannot dismiss the navigator or clear the reference to a newer dialog.
    if (this.frameView.mHistoryDialog == dialog)
    {
      this.historyNavigator.dismiss();
      this.frameView.mHistoryDialog = null;
    }
  }

  public final HistoryNavigationManager historyNavigator;
  public final MainFrameView frameView;
}
