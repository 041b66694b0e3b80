/*
 * Clear button handler for the edit window. It empties the text field and disables the button, so
 * a second tap does nothing. It then swaps the button's image to the empty-state drawable, using
 * the window's icon-type flag.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;
import oz.util.OZButton;

public final class EditWndClearClickListener
  implements View.OnClickListener
{
  public final ICEditWnd editWnd;
  
  public EditWndClearClickListener(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void onClick(View paramView)
  {
    this.editWnd.editText.setText("");
    paramView.setClickable(false);
    ICEditWnd localICEditWnd = this.editWnd;
    localICEditWnd.changeInitButtonDrawable((OZButton)paramView, "resource/default_btn_empty_d@2x.png", localICEditWnd.m_isIconType);
  }
}
