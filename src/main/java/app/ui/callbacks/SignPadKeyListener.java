/*
 * Key listener for the sign pad that swallows the four arrow keys and passes every other key to
 * the window's key handler, returning its result.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadKeyListener implements View.OnKeyListener {

	public final ICSignPadWnd wnd;
	public SignPadKeyListener(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning true marks arrow keys handled, so they never reach the window's handler.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		return wnd.onKeyPress(keyCode, event);
	}
}
