/*
 * Defers a title-and-message alert: run() passes both stored strings to the static two-argument
 * MainFrameView.AlertDialog.
 */
package app.viewer.callbacks;

import oz.main.MainFrameView;

public final class AlertDialogRunnable implements Runnable
{
  public AlertDialogRunnable(String title, String message)
  {
    this.title = title;
    this.message = message;
  }

  @Override
  public final void run()
  {
    MainFrameView.AlertDialog(this.title, this.message);
  }

  public final String title;
  public final String message;
}
