/*
 * Worker that builds a finished pen stroke's path off the calling thread, stamps its end time,
 * then hands the stroke to the sign pad's handler as message 5.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.util.OZPathSkia;

public final class StrokeSaveThread extends Thread
{
	public StrokeSaveThread(ICSignPadWnd inputWnd, PenStroke newStroke)
	{
		super();
		signPadWnd = inputWnd;
		stroke = newStroke;
	}//StrokeSaveThread()

	public final ICSignPadWnd signPadWnd;
	public PenStroke stroke;

	@Override
	public final void run()
	{
		// A new path replaces any earlier one before the native call receives it.
		this.stroke.path = new OZPathSkia();
		this.signPadWnd.nativeUpdatePathKeyPadPressureStrokeWidth(this.stroke.penId, this.stroke.path, this.stroke.pressure, this.stroke.isPressure);
		this.stroke.endTime = System.currentTimeMillis();
		try
		{
			// No message is sent when the pad has no handler. Send failures are only printed.
			if (this.signPadWnd.mHandler != null) this.signPadWnd.mHandler.sendMessage(this.signPadWnd.mHandler.obtainMessage(5, this.stroke));
		}
		catch (Exception e) {e.printStackTrace();}
	}//run()
}//class StrokeSaveThread
