package app.dialogform;

import oz.viewer.ui.df.DFManager;

/**
 * Reads the connector's question aloud and puts the mic button in its start state, but only when
 * TTS is enabled and in use now.
 */
public final class TTSStartTask implements Runnable
{
  public final DFManager manager;

  public TTSStartTask(DFManager km)
  {
    this.manager = km;
  }

  public final void run() {
    if ((this.manager.mSpeechCtrl != null) && (this.manager.mSpeechCtrl.isUseTTS()) && (this.manager.mSpeechCtrl.isUseTTSNow()))
    {
      this.manager.getSpeechCtrl().getMicBtnManager().setMicBtnStart();
      this.manager.mHandler.requestTTS(this.manager.mConnector.getQuestionText());
    }
  }
}
