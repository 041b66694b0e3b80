/*
 * Delayed removal guarded by a timestamp token: the layout is removed only if the manager's
 * mWaitTime still equals the value captured here, so any newer mWaitTime cancels this older
 * request.
 */
package app.viewer.callbacks;

import oz.main.MainFrameView;

public final class RemoveLayoutRunnable implements Runnable
{
  public RemoveLayoutRunnable(MainFrameView.EditTextPrevNextLayoutManager manager, long mWaitTime)
  {
    this.manager = manager;
    this.time = mWaitTime;
  }

  @Override
  public final void run()
  {
    if (this.manager.mWaitTime == this.time)
      this.manager.removeLayout();
  }

  public final long time;
  public final MainFrameView.EditTextPrevNextLayoutManager manager;
}
