/*
 * Forwards scroll changes to native code, except while a sign pad in sign mode 3 or an image
 * picker is open, or while the page is animating.
 */
package app.viewer.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.main.OZPageView;

public final class ScrollChangedRunnable implements Runnable
{
  public ScrollChangedRunnable(OZPageView pageView)
  {
    this.pageView = pageView;
  }

  @Override
  public final void run()
  {
    int openCompType;
    if (this.pageView.getOpenComponent() != null)
    {
      openCompType = this.pageView.getOpenComponent().getComponentType();
      switch (openCompType)
      {
        case 57:
        {
          if (((ICSignPadWnd)this.pageView.getOpenComponent()).getSignModeType() == 3)
          {
            // The flag also suppresses the next run: for example, if a picker is open on run 1 and
            // closed by run 2, run 2 skips the native call and clears the flag, and run 3 reports
            // normally.
            this.pageView.isSignPadAndImagePicker = true;
            return;
          }
          break;
        }
        case 82:
        {
          this.pageView.isSignPadAndImagePicker = true;
          return;
        }
      }
    }

    if ((!this.pageView.isSignPadAndImagePicker) && (this.pageView.getAnimation() == null))
      this.pageView.nativeOnScrollChanged();
    this.pageView.isSignPadAndImagePicker = false;
  }

  public final OZPageView pageView;
}
