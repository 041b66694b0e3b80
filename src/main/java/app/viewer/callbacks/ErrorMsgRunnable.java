/*
 * Carries an error's title, message, detail text and an arbitrary extra object, and on run() hands
 * all four to the frame view's ErrorMsg method in that order.
 */
package app.viewer.callbacks;

import oz.main.MainFrameView;

public final class ErrorMsgRunnable implements Runnable
{
  public ErrorMsgRunnable(MainFrameView frameView, String title, String message, String detail, Object obj)
  {
    this.frameView = frameView;
    this.title = title;
    this.message = message;
    this.detail = detail;
    this.extra = obj;
  }

  @Override
  public final void run()
  {
    this.frameView.ErrorMsg(this.title, this.message, this.detail, this.extra);
  }

  public final MainFrameView frameView;
  public final Object extra;
  public final String detail;
  public final String message;
  public final String title;
}
