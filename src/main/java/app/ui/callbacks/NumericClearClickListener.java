/*
 * Clear button handler for the numeric up-down window. It empties the number field and re-enables
 * the minus button. It then disables the clear button and sets its empty-state drawable, using the
 * window's icon-type flag.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.util.OZButton;

public final class NumericClearClickListener
  implements View.OnClickListener
{
  public final ICNumericUpDownWnd numericWnd;
  
  public NumericClearClickListener(ICNumericUpDownWnd paramICNumericUpDownWnd)
  {
    this.numericWnd = paramICNumericUpDownWnd;
  }
  
  public final void onClick(View paramView)
  {
    this.numericWnd.numberEdit.setText("");
    this.numericWnd.OZButtonMinus.setClickable(true);
    paramView.setClickable(false);
    OZInputComponent localOZInputComponent = this.numericWnd;
    // The clicked view must be an OZButton, or the cast throws.
    localOZInputComponent.changeDrawable((OZButton)paramView, "resource/default_btn_empty_d@2x.png", localOZInputComponent.m_isIconType);
  }
}
