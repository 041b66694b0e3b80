/*
 * Calls nativeOK on the frame view for every dismissal of the attached dialog, whether it came
 * from a button, a cancel or code.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;

public final class OkDismissListener implements DialogInterface.OnDismissListener
{
  public OkDismissListener(MainFrameView frameView)
  {
    this.frameView = frameView;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.frameView.nativeOK();
  }

  public final MainFrameView frameView;
}
