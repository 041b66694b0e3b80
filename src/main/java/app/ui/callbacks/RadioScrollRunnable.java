/*
 * Task that ends the radio window's scroll-ignoring state and then handles a click on it.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioScrollRunnable implements Runnable {
	public final ICRadioWnd wnd;
	public RadioScrollRunnable(ICRadioWnd wnd) 
	{
		this.wnd= wnd;
	}
	@Override
	public void run() 
	{
		wnd.endIgnoreScrollEvent();
		wnd.onClick();
	}
}
