/*
 * Forwards every touch to the ItemAdapter's static touch handler and returns true, consuming each
 * event.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener implements View.OnTouchListener
{
	public ScrollTouchListener(ItemAdapter th) {this.touchHandler = th;}
	public final ItemAdapter touchHandler;

	@Override
	public final boolean onTouch(View v, MotionEvent event)
   {
		ItemAdapter.handleTouch(this.touchHandler, v, event);
		return true;
   }//onTouch
}//class ScrollTouchListener
