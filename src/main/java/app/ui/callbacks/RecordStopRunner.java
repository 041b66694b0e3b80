/*
 * Runnable that triggers the record stop button on the voice recorder listener's dialog when run.
 */
package app.ui.callbacks;

public final class RecordStopRunner
  implements Runnable
{
  public final VoiceRecorderInfoListener owner;

  public RecordStopRunner(VoiceRecorderInfoListener paramVoiceRecorderInfoListener)
  {
    this.owner = paramVoiceRecorderInfoListener;
  }

  public final void run()
  {
    this.owner.dialog.performRecordStopBtnClick();
  }
}
