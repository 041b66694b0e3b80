/*
 * Stops recording as the stop button would. It is posted for recorder info codes other than the
 * duration limit.
 */
package belvedex;

public final class RecorderStopRunnable implements Runnable
{
    public final RecorderInfoListener owner;

    public RecorderStopRunnable(RecorderInfoListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.voice.performRecordStopBtnClick();
    }
}
