/*
 * Touch listener that sends every event to the adapter's shared touch handling and always returns
 * true, so the view consumes all touches.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ShapeRadioTouchListener implements View.OnTouchListener {

	public final OptionListAdapter handler;
	public ShapeRadioTouchListener(OptionListAdapter handler) {
		this.handler= handler;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    OptionListAdapter.handleTouch(handler, v, event);
		return true;
	}

}
