/*
 * Posted task that tells the edit window to stop ignoring scroll events, ending a period begun
 * elsewhere.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndScrollEndRunnable
  implements Runnable
{
  public final ICEditWnd editWnd;
  
  public EditWndScrollEndRunnable(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void run()
  {
    this.editWnd.endIgnoreScrollEvent();
  }
}
