/*
 * Task that shows the sign pad's keyboard only when the stored keyboard size for its context is
 * zero.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.main.OZStorage;

public final class SignPadKeyboardRunnable implements Runnable {
	public final ICSignPadWnd wnd;
	public SignPadKeyboardRunnable(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void run() {
		if (OZStorage.getKeyBoardSize(wnd.getContext()) == 0) {
			wnd.showKeyBoard();
		}
	}

}
