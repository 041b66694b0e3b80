/*
 * Task that ends the picker window's scroll-ignoring state and then handles a click on it, in that
 * order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICDateTimePickerWnd;

public final class DateTimePickerScrollRunnable implements Runnable {
	public final ICDateTimePickerWnd wnd;
	public DateTimePickerScrollRunnable(ICDateTimePickerWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void run() {
		wnd.endIgnoreScrollEvent();
		wnd.onClick();
	}

}
