/*
 * On any message, whatever its code or content, calls the view's native clear-timer notification,
 * then invalidates the view.
 */
package handwrite;

import android.os.Handler;
import android.os.Message;

import oz.util.handwrite.OZRVHWView;

public final class ClearTimerHandler extends Handler
{
  public final OZRVHWView view;
  
  public ClearTimerHandler(OZRVHWView view) {
    // The no-argument Handler constructor binds to the Looper of the constructing thread.
    super();
    this.view=view;
  }

  @Override
  public final void handleMessage(Message msg){
    view.nativeNotifyClearTimer();
    view.invalidate();
  }
}
