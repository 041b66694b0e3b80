/*
 * Posted when recording reaches its length limit. It performs the same stop as pressing the voice
 * component's stop button.
 */
package belvedex;

public final class MaxDurationStopRunnable implements Runnable
{
    public final RecorderInfoListener owner;

    public MaxDurationStopRunnable(RecorderInfoListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.voice.performRecordStopBtnClick();
    }
}
