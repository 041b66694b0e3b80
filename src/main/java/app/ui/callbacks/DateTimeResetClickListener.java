/*
 * Reset button of the date-time picker: shows tv, hides the date picker and, when m_timePicker is
 * set, the time picker, then makes the clicked view unclickable and gives initBtn the image that
 * EditTextWatcher also sets when it makes initBtn unclickable.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICDateTimePickerWnd;
import oz.client.shape.ui.OZInputComponent;

public final class DateTimeResetClickListener
  implements View.OnClickListener
{
  public final ICDateTimePickerWnd wnd;

  public DateTimeResetClickListener(ICDateTimePickerWnd paramICDateTimePickerWnd)
  {
    this.wnd = paramICDateTimePickerWnd;
  }

  public final void onClick(View paramView)
  {
    this.wnd.tv.setVisibility(View.VISIBLE);
    this.wnd.dp.setVisibility(View.GONE);
    if (this.wnd.m_timePicker)
      this.wnd.tp.setVisibility(View.GONE);
    paramView.setClickable(false);
    OZInputComponent localOZInputComponent = this.wnd;
    localOZInputComponent.changeDrawable(localOZInputComponent.initBtn, "resource/default_btn_empty_d@2x.png", localOZInputComponent.m_isIconType);
  }
}
