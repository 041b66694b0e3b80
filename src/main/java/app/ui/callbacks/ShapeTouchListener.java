/*
 * Touch listener that hands each event to the adapter's shared touch handling and always reports
 * it consumed.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class ShapeTouchListener implements View.OnTouchListener {
	public final OptionListAdapter handler;
	public ShapeTouchListener(OptionListAdapter handler) {
		this.handler= handler;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OptionListAdapter.handleTouch(handler, v, event);
		return true;
	}
}
