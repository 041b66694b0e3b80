/*
 * Runs on the UI thread after a recorder error and stops recording as the stop button would.
 */
package belvedex;

public final class RecorderErrorStopRunnable implements Runnable
{
    public final RecorderErrorListener owner;

    public RecorderErrorStopRunnable(RecorderErrorListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.voice.performRecordStopBtnClick();
    }
}
