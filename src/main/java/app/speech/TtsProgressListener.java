/*
 * Forwards text-to-speech progress for the manager's current request. Start reports readiness, and
 * completion or failure ends the request with result type 3 or 4, carrying the utterance key as
 * the result text.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

import oz.util.speech.OZSpeechManager;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final OZSpeechManager manager;

    public TtsProgressListener(OZSpeechManager manager) {
        super();
        this.manager = manager;
    }

    public void onDone(String key) {
        manager.onRequestEnd(manager.getResultInfo(manager.currentRequestInfo, 3, key));
    }

    public void onError(String key) {
        manager.onRequestEnd(manager.getResultInfo(manager.currentRequestInfo, 4, key));
    }

    public void onStart(String key) {
        manager.onRequestReadyForSpeech(manager.currentRequestInfo);
    }
}
