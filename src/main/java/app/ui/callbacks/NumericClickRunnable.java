package app.ui.callbacks;

import oz.client.shape.ui.ICNumericUpDownWnd;

public final class NumericClickRunnable implements Runnable
{
	public NumericClickRunnable(ICNumericUpDownWnd inputWnd) {numericWnd = inputWnd;}

	/** ICNumericUpDownWnd subject of click event. **/
	public final ICNumericUpDownWnd numericWnd;

	/**
	 * Ends the ignore scroll event status set on the ICNumericUpDownWnd widget 
	 * and calls its click handler.
	 */
	@Override
	public final void run()
	{
		// Ignore-scroll is ended before onClick, matching the check and voice recorder runnables.
		this.numericWnd.endIgnoreScrollEvent();
		this.numericWnd.onClick();
	}//run()
}//class NumericClickRunnable
