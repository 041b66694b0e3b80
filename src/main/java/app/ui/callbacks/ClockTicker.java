package app.ui.callbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import oz.client.shape.ui.OZVoiceDialog;

public final class ClockTicker extends Thread
{
	public ClockTicker(OZVoiceDialog voiceDialog)
	{
		super();
		dialog = voiceDialog;
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("ECT"));
		currentDate = new Date(0);
	}//ClockTicker()

	public SimpleDateFormat timeFormat;
	public Date currentDate;
	/** Time in milliseconds when the ticker started running. */
	public long startMillis;
	public boolean isRunning;
	/** Dialog the timer updates are posted to. */
	public final OZVoiceDialog dialog;
	/** Set to stop the ticker. */
	public boolean isStopped = false;

	/**
	 * Posts a timer update to the dialog every 100 milliseconds until the
	 * ticker is stopped.
	 */
	@Override
	public final void run()
	{
		startMillis = System.currentTimeMillis();
		while (true)
		{
			// An update is posted before the stop check, so one last update still goes out after
			// isStopped is set.
			dialog.post(new RecordTimerRunnable(this));
			if (isStopped) return;
			try
			{
				// Interrupting the thread does not end the loop; only isStopped does.
				Thread.sleep(100L);
			}
			catch (InterruptedException e) {e.printStackTrace();}
		}
	}//run()
}//class ClockTicker
