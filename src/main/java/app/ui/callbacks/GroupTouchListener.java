/*
 * Forwards every touch on a group view to the shared ItemAdapter touch handler and returns true,
 * so the group consumes each event.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class GroupTouchListener implements View.OnTouchListener
{
	public GroupTouchListener(ItemAdapter touchHandler) {this.touchHandler = touchHandler;}
	public final ItemAdapter touchHandler;

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		ItemAdapter.handleTouch(this.touchHandler, v, event);
		return true;
	}//onTouch()
}//class GroupTouchListener
