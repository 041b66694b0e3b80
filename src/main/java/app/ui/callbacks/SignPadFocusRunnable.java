/*
 * Task that makes the sign pad window unfocusable, both in general and in touch mode, when run.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadFocusRunnable implements Runnable {
	public final ICSignPadWnd wnd;
	public SignPadFocusRunnable(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void run() {
		wnd.setFocusable(false);
		wnd.setFocusableInTouchMode(false);
	}
}
