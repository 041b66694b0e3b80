/*
 * Runnable that ends the video player's scroll-ignore state before calling its onClick.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICVideoPlayerWnd;

public final class VideoClickRunner
  implements Runnable
{
  public final ICVideoPlayerWnd wnd;

  public VideoClickRunner(ICVideoPlayerWnd paramICVideoPlayerWnd)
  {
    this.wnd = paramICVideoPlayerWnd;
  }

  public final void run()
  {
    this.wnd.endIgnoreScrollEvent();
    this.wnd.onClick();
  }
}
