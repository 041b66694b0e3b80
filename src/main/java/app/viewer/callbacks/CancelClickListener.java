/*
 * Dialog button handler that reports a negative answer by calling nativeOKCancel(false) on the
 * frame view of the ShowAlertRunnable that built the dialog.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
  public CancelClickListener(ShowAlertRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.frameView.nativeOKCancel(false);
  }

  public final ShowAlertRunnable owner;
}
