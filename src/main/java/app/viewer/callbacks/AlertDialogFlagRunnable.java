/*
 * Holds a frame view plus dialog text and a cancelable flag, and on run() calls that frame view's
 * instance AlertDialog method rather than a static overload, so frameView must be non-null when it
 * runs.
 */
package app.viewer.callbacks;

import oz.main.MainFrameView;

public final class AlertDialogFlagRunnable implements Runnable
{
  public AlertDialogFlagRunnable(MainFrameView frameView, String title, String message, boolean cancelable)
  {
    this.frameView = frameView;
    this.title = title;
    this.message = message;
    this.cancelable = cancelable;
  }

  @Override
  public final void run()
  {
    this.frameView.AlertDialog(this.title, this.message, this.cancelable);
  }

  public final MainFrameView frameView;
  public final boolean cancelable;
  public final String title;
  public final String message;
}
