/*
 * Starts speech for the current question when run. Text-to-speech takes priority over speech
 * recognition, and neither starts if the speech controller is missing or both are off.
 */
package app.dialogform;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFMicBtnView;

public final class SpeechStartTask implements Runnable {
	public final int expectedAddress;
	public final DFManager manager;

	public SpeechStartTask(DFManager manager, int objectAddress) {
		this.manager = manager;
		this.expectedAddress = objectAddress;
	}

	public final void run() {
		// The address captured at construction must still match the connector's, so a task queued
		// for an earlier object does nothing.
		if (this.expectedAddress != this.manager.mConnector.getObjectAddress()) return;

		if ((this.manager.mSpeechCtrl != null) && (this.manager.mSpeechCtrl.isUseTTS()) && (this.manager.mSpeechCtrl.isUseTTSNow())) {
			this.manager.getSpeechCtrl().getMicBtnManager().setMicBtnStart();
			this.manager.mHandler.requestTTS(this.manager.mConnector.getQuestionText());
		} else if ((this.manager.mSpeechCtrl != null) && (this.manager.mSpeechCtrl.isUseSTT()) && (this.manager.mSpeechCtrl.isUseSTTNow())) {
			this.manager.getSpeechCtrl().getMicBtnManager().setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_START);
			this.manager.mHandler.requestSTT();
		}
	}
}
