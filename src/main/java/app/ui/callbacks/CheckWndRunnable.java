package app.ui.callbacks;

import oz.client.shape.ui.ICCheckWnd;

public final class CheckWndRunnable implements Runnable
{
	public CheckWndRunnable(ICCheckWnd inputWnd)
	{
		checkWnd = inputWnd;
	}//CheckWndRunnable()

	/** Widget to click. */
	public final ICCheckWnd checkWnd;

	/**
	 * Ends the ignore scroll event status set on the ICCheckWnd widget and calls
	 * its click handler with its page view.
	 */
	@Override
	public final void run()
	{
		// Ignore-scroll ends before the click is dispatched, so onClick runs with scroll events
		// handled again.
		checkWnd.endIgnoreScrollEvent();
		checkWnd.onClick(checkWnd.getPageView());
	}//run()
}//class CheckWndRunnable
