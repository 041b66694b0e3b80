/*
 * Speech-to-text callbacks that keep the EvriNiaCtrl's mute state, mic button and bubble in step
 * with a recognition request. Ready mutes and shows listening, end of speech unmutes and shows
 * processing, and a partial result updates the bubble. A final result is sent for eform
 * recognition, while an error may make TTS ask again a limited number of times.
 */
package evrinia;

import oz.util.speech.OZSpeechListener;
import oz.util.speech.OZSpeechRequestInfo;
import oz.util.speech.OZSpeechResultInfo;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.ctrl.EvriNiaCtrl;
import oz.viewer.ui.df.view.DFMicBtnView;

public final class SttRequestListener implements OZSpeechListener {
    public final EvriNiaCtrl ctrl;

    public SttRequestListener(EvriNiaCtrl c) {
        super();
        this.ctrl = c;
    }

    @Override
    public final void onRequestCancel(OZSpeechRequestInfo info) {
        // Each ending path unmutes, which also cancels any mute still pending from
        // onRequestReadyForSpeech.
        this.ctrl.mMuteManager.setMuted(false);
        this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
        DFUtils.d("request STT cancel");
    }

    @Override
    public final void onRequestEnd(OZSpeechResultInfo ozSpeechResultInfo) {
        this.ctrl.mMuteManager.setMuted(false);
        this.ctrl.mCurrentSpeech = null;
        // Mode 0 logs end-cancel and completes, 1 sends the result, and 2 handles an error; any
        // other mode returns with the mic button unchanged.
        if(ozSpeechResultInfo.mode != 0) {
            if(ozSpeechResultInfo.mode != 1) {
                if(ozSpeechResultInfo.mode != 2) {
                    return;
                }

                this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_ERROR);
                DFUtils.d("request STT error / " + ozSpeechResultInfo.result);
                // Without TTS enabled now, or when next speech is stopped, the error simply
                // completes.
                if(!this.ctrl.mUseTTS || !this.ctrl.mUseTTSNow || this.ctrl.mStopNextSpeech) {
                    this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
                }
                else {
                    // The counter rises before the check, so starting from 0 the first two errors
                    // re-ask by TTS and the third completes.
                    ++this.ctrl.autoAskAgainStack;
                    if(this.ctrl.autoAskAgainStack < 3) {
                        this.ctrl.mManager.getDFHandler().requestTTS(this.ctrl.mManager.getConnector().getAskAgainText());
                    }
                    else {
                        this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
                    }
                }

                return;
            }

            this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_PROCESSING);
            // The recognized text and its candidates go as JSON to eform recognition, together
            // with the connector's object address.
            this.ctrl.mManager.getESelnoRexCtrl().eformRequestRecognition(this.ctrl.mManager.getConnector().getJsonString(ozSpeechResultInfo.result, ozSpeechResultInfo.candidates), this.ctrl.mManager.getConnector().getObjectAddress());
            DFUtils.d("request STT end / " + ozSpeechResultInfo.result);
            return;
        }
        else {
            DFUtils.d("request STT end-cancel / " + ozSpeechResultInfo.result);
        }

        this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
    }

    @Override
    public final void onRequestEndOfSpeech(OZSpeechRequestInfo info) {
        this.ctrl.mMuteManager.setMuted(false);
        this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_PROCESSING);
    }

    @Override
    public final void onRequestPartialResult(OZSpeechResultInfo ozSpeechResultInfo) {
        // Only partial results with mode 5 are kept in currentPartialResult and shown in the
        // bubble.
        if(ozSpeechResultInfo.mode == 5) {
            this.ctrl.currentPartialResult = ozSpeechResultInfo.result;
            this.ctrl.mManager.bubbleUpdate(ozSpeechResultInfo.result, true, 1, false);
        }
    }

    @Override
    public final void onRequestReadyForSpeech(OZSpeechRequestInfo ozSpeechRequestInfo) {
        this.ctrl.mMuteManager.setMuted(true);
        this.ctrl.mMicBtnManager.setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_ACTIVE);
    }

    @Override
    public final void onRequestStart(OZSpeechRequestInfo info) {
        DFUtils.d("request STT start");
        this.ctrl.mMicBtnManager.setMicBtnStart();
    }
}
