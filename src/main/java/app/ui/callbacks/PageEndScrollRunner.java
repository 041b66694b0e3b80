/*
 * Runnable that ends the scroll-ignore state on the image picker's page view when it runs.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PageEndScrollRunner
  implements Runnable
{
  public final ICImagePickerWnd wnd;

  public PageEndScrollRunner(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.wnd = paramICImagePickerWnd;
  }

  public final void run()
  {
    this.wnd.getPageView().endIgnoreScrollEvent();
  }
}
