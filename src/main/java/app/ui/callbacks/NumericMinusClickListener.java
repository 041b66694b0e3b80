package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;

/**
 * Click handler for the minus button; it forwards to PlusMinusAction with false and keeps no state.
 */
public final class NumericMinusClickListener
  implements View.OnClickListener
{
  public final ICNumericUpDownWnd numericWnd;
  
  public NumericMinusClickListener(ICNumericUpDownWnd paramICNumericUpDownWnd)
  {
    this.numericWnd = paramICNumericUpDownWnd;
  }
  
  public final void onClick(View paramView)
  {
    this.numericWnd.PlusMinusAction(false);
  }
}
