package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class ZoomSignRunnable implements Runnable
{
	public ZoomSignRunnable(ICSignPadWnd inputWnd) {signPadWnd = inputWnd;}//ZoomSignRunnable()

	/** Signature pad object to zoom. */
	public final ICSignPadWnd signPadWnd;

	/** Notifies the native side that the zoom sign button begins and starts the animation. */
	@Override
	public final void run()
	{
		// The native side is told before the animation starts; all three animation flags are true.
		this.signPadWnd.nativeOnBeginZoomSignButton();
		this.signPadWnd.animation(true, true, true);
	}//run()
}//class ZoomSignRunnable
