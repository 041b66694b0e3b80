/*
 * Per-component callback that closes open input tools on a page: sign pads have their input
 * controls flushed and image pickers are closed with closeWindow(false), after which the page's
 * _isIgnoreScrollEvent is reset to 0.
 */
package app.viewer.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class PageViewFindListener extends OZPageView.OnFindCompWndListenerBase
{

  public final OZPageView pageView;

  public PageViewFindListener(OZPageView pageView)
  {
    this.pageView = pageView;
  }

  @Override
  public final boolean OnFind(ViewGroup view, OZInputComponent viewGrp)
  {
    // 57 is a sign pad, 82 an image picker; other components are left alone
    int findCompType = viewGrp.getComponentType();
    switch (findCompType) {
      case 57: {
        ICSignPadWnd signPad = (ICSignPadWnd) viewGrp;
        // Embedded sign pads are flushed later through the page handler, and SignPadFlushRunnable
        // resets _isIgnoreScrollEvent then, not here.
        if (signPad.isSignModeEmbedded()) {
          this.pageView.mHandler.post(new SignPadFlushRunnable(this, signPad));
          return false;
        } else {
          signPad.flushInputControls();
          break;
        }
      }
      case 82: {
        ICImagePickerWnd imagePicker = (ICImagePickerWnd) viewGrp;
        imagePicker.closeWindow(false);
        break;
      }
      default:
        return false;
    }
    // Reached only for the two handled types; every path through the method returns false.
    this.pageView._isIgnoreScrollEvent = 0;
    return false;
  }
}
