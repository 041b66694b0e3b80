/*
 * Previous button in the sign pad: when a previous button is shown and the view is still
 * clickable, it makes the view unclickable and shows the previous component; the pad is redrawn on
 * every click.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadZoomPrevClickListener
  implements View.OnClickListener
{
  public final ICSignPadWnd wnd;

  public SignPadZoomPrevClickListener(ICSignPadWnd paramICSignPadWnd)
  {
    this.wnd = paramICSignPadWnd;
  }

  public final void onClick(View paramView)
  {
    if ((this.wnd.isShowPrevBtn()) && (paramView.isClickable()))
    {
      paramView.setClickable(false);
      this.wnd.showPrevNextComp(this.wnd.getPrevCompId(), true);
    }

    this.wnd.postInvalidate();
  }
}
