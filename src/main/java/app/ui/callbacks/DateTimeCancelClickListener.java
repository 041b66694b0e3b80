/*
 * Cancel button of the date-time picker popup: calls UpdateValue, ends the scroll-ignore state,
 * then dismisses the popup dialog, in that order.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimeCancelClickListener
  implements View.OnClickListener
{
  public final ICDateTimePickerWnd wnd;

  public DateTimeCancelClickListener(ICDateTimePickerWnd paramICDateTimePickerWnd)
  {
    this.wnd = paramICDateTimePickerWnd;
  }

  public final void onClick(View paramView)
  {
    this.wnd.UpdateValue();
    this.wnd.endIgnoreScrollEvent();
    this.wnd.mPopupDlg.dismiss();
  }
}
