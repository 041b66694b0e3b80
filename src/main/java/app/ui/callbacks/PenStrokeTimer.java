package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import oz.client.shape.ui.ICSignPadWnd;

/** Schedules a draw message on the sign pad's handler. */
public final class PenStrokeTimer extends PenStroke implements Runnable
{
	public final ICSignPadWnd signPadWnd2;

	public PenStrokeTimer(ICSignPadWnd signPadWnd)
	{
		super(signPadWnd, 0);
		signPadWnd2 = signPadWnd;
		timer = this;
	}//PenStrokeTimer()

	/**
	 * Removes pending messages with id 6 from the sign pad's Handler and sends
	 * a new one after a 50 millisecond delay.
	 */
	@Override
	public final void run()
	{
		// mHandler must be non-null when this runs.
		Handler drawHandler = signPadWnd2.mHandler;
		// Dropping a pending message first keeps at most one queued, so repeated runs within 50 ms
		// postpone the draw.
		if (drawHandler.hasMessages(6)) drawHandler.removeMessages(6);
		Message msg = drawHandler.obtainMessage(6);
		drawHandler.sendMessageDelayed(msg, 50);
	}//run()
}//class PenStrokeTimer
