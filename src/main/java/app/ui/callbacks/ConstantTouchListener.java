/*
 * Touch listener that returns the same fixed answer for every event: true consumes all touches on
 * the view, false lets them pass on.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ConstantTouchListener
  implements View.OnTouchListener
{
  public final boolean touchable;
  
  public ConstantTouchListener(boolean paramBoolean)
  {
    this.touchable = paramBoolean;
  }
  
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return this.touchable;
  }
}
