/*
 * One UI-thread tick of the voice timer. It folds any recorded pause into the start time, then
 * updates the progress bar and the mm:ss label.
 */
package belvedex;

public final class TimerUpdateRunnable implements Runnable
{
    public final VoiceTimerThread thread;

    public TimerUpdateRunnable(VoiceTimerThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        // Only a pause with both marks set counts. For example, start 1000, a pause from 5000 to
        // 7000 and now 9000 move start to 3000, giving 6000 ms elapsed. Both marks are reset below
        // so each pause is applied once.
        if ((this.thread.pauseStart != 0L) && (this.thread.pauseEnd != 0L))
        {
            VoiceTimerThread timerThread = this.thread;
            timerThread.startTime += this.thread.pauseEnd - this.thread.pauseStart;
        }
        long timer = System.currentTimeMillis() - this.thread.startTime;
        // With a time limit, the label time is capped at the progress maximum minus 1. For
        // example, max 30000 caps it at 29999 ms while the bar still gets the full value.
        if (this.thread.voice.mRecordTimeLimit > 0)
        {
            this.thread.currentDate.setTime(Math.min((int)this.thread.voice.voiceProgress.getMax() - 1, timer));
        }
        else
        {
            this.thread.currentDate.setTime(timer);
        }
        this.thread.voice.voiceProgress.setProgress((int)timer);
        this.thread.voice.timeView.setText(this.thread.dateFormat.format(this.thread.currentDate));
        this.thread.pauseStart = 0L;
        this.thread.pauseEnd = 0L;
    }
}
