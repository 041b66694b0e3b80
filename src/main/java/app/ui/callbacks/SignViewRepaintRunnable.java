/*
 * Posted task that repaints a sign view and then requests that its real drawing be cleared, in
 * that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZSignView;

public final class SignViewRepaintRunnable implements Runnable
{
	public SignViewRepaintRunnable(OZSignView inputView)
	{
		this.signView = inputView;
	}//SignViewRepaintRunnable()

	/** View instance to repaint. */
	public final OZSignView signView;
	
	@Override
	public final void run()
	{
		this.signView.repaint();
		this.signView.requestRealDrawClear();
	}//run()
}//class SignViewRepaintRunnable
