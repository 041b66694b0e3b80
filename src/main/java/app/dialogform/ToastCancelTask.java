package app.dialogform;

import android.widget.Toast;

/**
 * Runnable that cancels the toast it was built with whenever it runs.
 */
public final class ToastCancelTask implements Runnable
{
  public final Toast toast;

  public ToastCancelTask(Toast t)
  {
    this.toast = t;
  }

  public final void run() {
    this.toast.cancel();
  }
}
