/*
 * Background timer for the voice component. Every 50 ms it posts a TimerUpdateRunnable to the
 * voice view unless paused, and it ends once stopped is set from another thread. The posted
 * runnable reads and writes startTime, the pause marks and currentDate on the UI thread.
 */
package belvedex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import oz.viewer.ui.df.view.DFInputCompVoice;

public final class VoiceTimerThread extends Thread
{
    public final DFInputCompVoice voice;

    public boolean stopped = false;

    public boolean paused = false;

    public long startTime;

    /**
     * pauseStart and pauseEnd count as a pause only when both are non-zero. TimerUpdateRunnable
     * consumes them and resets them to 0.
     */
    public long pauseStart = 0L;

    public long pauseEnd = 0L;

    public SimpleDateFormat dateFormat;

    /**
     * Reused for every tick. TimerUpdateRunnable sets its time to the elapsed milliseconds before
     * formatting.
     */
    public Date currentDate;

    public VoiceTimerThread(DFInputCompVoice voice)
    {
        this.voice = voice;
        this.dateFormat = new SimpleDateFormat("mm:ss");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("ECT"));
        this.currentDate = new Date(0L);
    }

    @Override
    public void run()
    {
        this.startTime = System.currentTimeMillis();
        while (true)
        {
            // A tick is posted before the stopped check, so one last update still follows a stop.
            // An interrupt is printed and ignored, so only stopped ends the loop.
            if (!this.paused)
                this.voice.post(new TimerUpdateRunnable(this));
            if (this.stopped)
                break;
            try
            {
                Thread.sleep(50L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
