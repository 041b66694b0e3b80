/*
 * Releases threads blocked in wait() on a shared lock object once a dialog is dismissed, logging
 * any failure instead of throwing it.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import text.StringBuilderFactory;

public final class DialogNotifyListener implements DialogInterface.OnDismissListener
{
  public DialogNotifyListener(Object obj)
  {
    this.lock = obj;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    try
    {
      // A null lock means there is nothing to notify; notifyAll requires holding the monitor,
      // hence the synchronized block.
      if (this.lock != null)
        synchronized (this.lock)
        {
          this.lock.notifyAll();
        }
    }
    catch (Throwable e)
    {
      Log.e("OZViewer", StringBuilderFactory.create("ErrorDialog notify error : ").append(e.getLocalizedMessage()).toString(), e);
    }
  }

  public final Object lock;
}
