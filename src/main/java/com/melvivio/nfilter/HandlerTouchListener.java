/*
 * Touch listener that removes any pending messages with what code 0 from the PadController's
 * handler when a touch ends. It returns false, so the event is not consumed and the view still
 * runs its own click handling.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class HandlerTouchListener implements View.OnTouchListener {
	
	public final PadController parent;
	
	public HandlerTouchListener(final PadController aParent) {
		parent = aParent;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			parent.handler.removeMessages(0);
		}
		
		return false;
	}
}
