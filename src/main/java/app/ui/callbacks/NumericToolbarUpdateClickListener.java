/*
 * Toolbar handler that commits the number field through UpdateValue and resumes scroll handling.
 * It then dismisses the popup, so the value is stored before the dialog closes.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;

public final class NumericToolbarUpdateClickListener
  implements View.OnClickListener
{
  public final ICNumericUpDownWnd numericWnd;
  
  public NumericToolbarUpdateClickListener(ICNumericUpDownWnd paramICNumericUpDownWnd)
  {
    this.numericWnd = paramICNumericUpDownWnd;
  }
  
  public final void onClick(View paramView)
  {
    this.numericWnd.UpdateValue();
    this.numericWnd.endIgnoreScrollEvent();
    this.numericWnd.mPopupDlg.dismiss();
  }
}
