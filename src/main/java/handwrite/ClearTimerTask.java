/*
 * Runs on the Timer's thread and only posts empty message 0 to the view's handler.
 */
package handwrite;

import java.util.TimerTask;

import oz.util.handwrite.OZRVHWView;

public final class ClearTimerTask extends TimerTask
{
  public final OZRVHWView view;
  
  public ClearTimerTask(OZRVHWView view) {
    super();
    this.view = view;
  }

  @Override
  public final void run() {
    view.handler.sendEmptyMessage(0);
  }
}
