/*
 * Dialog button handler that reports an affirmative answer through nativeOKCancel(true) on the
 * owning ShowAlertRunnable's frame view.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener
{
  public OkClickListener(ShowAlertRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.frameView.nativeOKCancel(true);
  }

  public final ShowAlertRunnable owner;
}
