/*
 * Next button of the image picker: when closing is allowed, a next button is shown and the view is
 * still clickable, it makes the view unclickable so repeat taps do nothing, cancels mIDPopupDlg if
 * present, and shows the next component.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;

public final class NextButtonClickListener
  implements View.OnClickListener
{
  public final ICImagePickerWnd wnd;

  public NextButtonClickListener(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.wnd = paramICImagePickerWnd;
  }

  public final void onClick(View paramView)
  {
    if (!this.wnd.canCloseAction()) {
      return;
    }
    if ((this.wnd.isShowNextBtn()) && (paramView.isClickable()))
    {
      paramView.setClickable(false);
      if (this.wnd.mIDPopupDlg != null) {
        this.wnd.mIDPopupDlg.cancel();
      }
      this.wnd.showPrevNextComp(this.wnd.getNextCompId(), false);
    }
  }
}
