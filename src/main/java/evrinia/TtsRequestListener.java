/*
 * Text-to-speech callbacks in which ready puts the mic button in the TTS wait state, and the end
 * either starts listening or completes.
 */
package evrinia;

import oz.util.speech.OZSpeechListener;
import oz.util.speech.OZSpeechRequestInfo;
import oz.util.speech.OZSpeechResultInfo;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.ctrl.EvriNiaCtrl;
import oz.viewer.ui.df.view.DFMicBtnView;

public final class TtsRequestListener implements OZSpeechListener {
    public final EvriNiaCtrl ctrl;

    public TtsRequestListener(EvriNiaCtrl ctrl) {
        super();
        this.ctrl = ctrl;
    }

    @Override
    public final void onRequestCancel(OZSpeechRequestInfo info) {
    }

    @Override
    public final void onRequestEnd(OZSpeechResultInfo ozSpeechResultInfo) {
        DFUtils.d("TTS end " + ozSpeechResultInfo.result);
        // Listening follows only when STT is enabled now, next speech is not stopped, auto
        // progress is on, and either another item is left or the list is not a DF list. For
        // example, with count 5, index 3 continues and index 4 stops.
        if(this.ctrl.mUseSTT && this.ctrl.mUseSTTNow && !this.ctrl.mStopNextSpeech && this.ctrl.mManager.isUseAutoProgressNow() && ((this.ctrl.mManager.getConnector().getSelectedIndex() < this.ctrl.mManager.getConnector().getCount() - 1L || this.ctrl.mManager.getConnector().getIsNotDFList()))) {
            this.ctrl.mManager.getDFHandler().requestSTT();
        }
        else {
            this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
        }
    }

    @Override
    public final void onRequestEndOfSpeech(OZSpeechRequestInfo info) {
    }

    @Override
    public final void onRequestPartialResult(OZSpeechResultInfo info) {
    }

    @Override
    public final void onRequestReadyForSpeech(OZSpeechRequestInfo info) {
        this.ctrl.mMicBtnManager.setMicBtnStateWait(DFMicBtnView.MIC_STATE.TTS);
    }

    @Override
    public final void onRequestStart(OZSpeechRequestInfo info) {
    }
}
