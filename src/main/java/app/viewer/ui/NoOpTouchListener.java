/*
 * A touch listener that consumes nothing, so every touch still reaches the view's own handling.
 */
package app.viewer.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener
{
   @Override
   public boolean onTouch(View v, MotionEvent event) 
   {
      return false;
   }
}
