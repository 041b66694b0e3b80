/*
 * Captures a title, message and click listener so that a later run() shows them through the static
 * MainFrameView.AlertDialog overload; all three fields are fixed at construction.
 */
package app.viewer.callbacks;

import android.view.View;

import oz.main.MainFrameView;

public final class AlertDialogClickRunnable implements Runnable
{
  public AlertDialogClickRunnable(String title, String message, View.OnClickListener onClickListener)
  {
    this.title = title;
    this.message = message;
    this.listener = onClickListener;
  }

  @Override
  public final void run()
  {
    MainFrameView.AlertDialog(this.title, this.message, this.listener);
  }

  public final View.OnClickListener listener;
  public final String message;
  public final String title;
}
