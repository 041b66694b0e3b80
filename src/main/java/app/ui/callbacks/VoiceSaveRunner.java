/*
 * Runnable that calls saveVoice on the voice recorder listener's dialog when run.
 */
package app.ui.callbacks;

public final class VoiceSaveRunner
  implements Runnable
{
  public final VoiceRecorderInfoListener owner;

  public VoiceSaveRunner(VoiceRecorderInfoListener paramVoiceRecorderInfoListener)
  {
    this.owner = paramVoiceRecorderInfoListener;
  }

  public final void run()
  {
    this.owner.dialog.saveVoice();
  }
}
