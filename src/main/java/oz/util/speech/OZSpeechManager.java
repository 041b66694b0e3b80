/*
 * A process-wide instance: addRequest cancels whatever runs, stores the new request as current and
 * posts its start to a main-looper handler. start routes speech to text to a reused
 * SpeechRecognizer and text to speech to a lazily built TextToSpeech engine, which speaks only
 * once onInit reports it ready. Progress reports come back through the onRequest* methods, which
 * forward only when they belong to the current request. onRequestEnd and dispose both clear the
 * current request and reset the status.
 */
package oz.util.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import app.speech.SpeechRecognitionListener;
import app.speech.TtsProgressListener;

/**
 * Runs one speech request at a time on the main thread: speech to text through the system
 * SpeechRecognizer, text to speech through TextToSpeech, in the locale its locale listener names.
 * A new request, dispose or clearInstance cancels the current one.
 */
public class OZSpeechManager implements TextToSpeech.OnInitListener {
	/**
	 * getSpeechStatus reports the mode last started, and goes back to STATUS_NONE on dispose and
	 * onRequestEnd.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LISTENING = 1;
	public static final int STATUS_SPEAKING = 2;

	/**
	 * Read and written under the class lock, in getInstance and in clearInstance.
	 */
	private static OZSpeechManager sInstance;

	/**
	 * Every callback is matched against this by identity; null means no request is running.
	 */
	public OZSpeechRequestInfo currentRequestInfo;
	public final OZSpeechHandler ozSpeechHandler;

	private final Context mContext;
	private OZLocaleListener mLocaleListener;
	private SpeechRecognizer mRecognizer;
	private TextToSpeech mTTS;
	private boolean mTTSReady;
	/**
	 * Set by a failed onInit, so the next text to speech request shuts the engine down and builds
	 * a new one.
	 */
	private boolean mTTSFailed;
	private int mSpeechStatus = STATUS_NONE;

	/**
	 * Starts the current request, and restarts listening after a first recognition error.
	 */
	public static class OZSpeechHandler extends Handler {
		/**
		 * Each start message carries its request as obj.
		 */
		private static final int MSG_START = 1;
		private final OZSpeechManager mManager;

		public OZSpeechHandler(OZSpeechManager manager) {
			super(Looper.getMainLooper());
			mManager = manager;
		}

		/**
		 * With no current request the message carries null, and handleMessage ignores it.
		 */
		public void restartSTT() {
			sendMessage(obtainMessage(MSG_START, mManager.currentRequestInfo));
		}

		@Override
		public void handleMessage(Message msg) {
			// The identity check drops a start whose request has since been replaced or cancelled.
			if (msg.what == MSG_START && msg.obj != null && msg.obj == mManager.currentRequestInfo)
				mManager.start((OZSpeechRequestInfo) msg.obj);
		}
	}

	private OZSpeechManager(Context context) {
		mContext = context;
		ozSpeechHandler = new OZSpeechHandler(this);
	}

	/**
	 * The first call must give a context; later calls may pass null.
	 */
	public static synchronized OZSpeechManager getInstance(Context context) {
		// A null context before the first creation returns null.
		if (sInstance == null && context != null)
			sInstance = new OZSpeechManager(context);
		return sInstance;
	}

	public void setDFLocaleListener(OZLocaleListener listener) {
		mLocaleListener = listener;
	}

	private Locale getLocale() {
		String locale = mLocaleListener != null ? mLocaleListener.getLocale() : null;
		// Example: "ko_KR" becomes the tag "ko-KR"; a null or empty locale uses the device
		// default.
		return locale == null || locale.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(locale.replace('_', '-'));
	}

	public int getSpeechStatus() {
		return mSpeechStatus;
	}

	public void addRequest(OZSpeechRequestInfo info) {
		// dispose runs first, so the old request's listener gets onRequestCancel before the new
		// one is stored; the start is posted, not called, so it runs later on the main looper.
		dispose();
		currentRequestInfo = info;
		ozSpeechHandler.sendMessage(ozSpeechHandler.obtainMessage(OZSpeechHandler.MSG_START, info));
	}

	private void start(OZSpeechRequestInfo info) {
		// onRequestStart fires before any recognizer or engine work.
		info.listener.onRequestStart(info);
		if (info.mode == OZSpeechRequestInfo.MODE_STT) {
			mSpeechStatus = STATUS_LISTENING;
			if (mRecognizer == null) {
				// Created on first use and reused, with one recognition listener bound to this
				// manager.
				mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
				mRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
			}
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// The language is read from the locale listener when each request starts.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getLocale().toLanguageTag());
			// Partial results are asked for, to be forwarded through onRequestPartialResult.
			intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
			mRecognizer.startListening(intent);
		} else {
			mSpeechStatus = STATUS_SPEAKING;
			// On the first request, or after a failed init, a new engine is built and speaking
			// waits for onInit; an engine still initialising does nothing here, and onInit speaks
			// the current request later.
			if (mTTS == null || mTTSFailed) {
				if (mTTS != null)
					mTTS.shutdown();
				mTTSFailed = false;
				mTTS = new TextToSpeech(mContext, this);
				mTTS.setOnUtteranceProgressListener(new TtsProgressListener(this));
			} else if (mTTSReady) {
				speak(info);
			}
		}
	}

	private void speak(OZSpeechRequestInfo info) {
		mTTS.setLanguage(getLocale());
		// QUEUE_FLUSH drops anything queued; the utterance id is the request's hash code as a
		// string.
		mTTS.speak(info.text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(info.hashCode()));
	}

	@Override
	public void onInit(int status) {
		// The request is read at callback time, so one replaced during init is not spoken, and a
		// failed init ends only a current text to speech request, with result mode 4 and the
		// status in its text.
		OZSpeechRequestInfo info = currentRequestInfo;
		if (status == TextToSpeech.SUCCESS) {
			mTTSReady = true;
			if (info != null && info.mode == OZSpeechRequestInfo.MODE_TTS)
				speak(info);
		} else {
			mTTSFailed = true;
			if (info != null && info.mode == OZSpeechRequestInfo.MODE_TTS)
				onRequestEnd(getResultInfo(info, 4, "OZ TTS init error ..." + status));
		}
	}

	/**
	 * Cancels the current request, if any, and tells its listener.
	 */
	public void dispose() {
		OZSpeechRequestInfo info = currentRequestInfo;
		// State is cleared and pending start messages removed before the listener hears of the
		// cancel.
		currentRequestInfo = null;
		mSpeechStatus = STATUS_NONE;
		ozSpeechHandler.removeCallbacksAndMessages(null);
		if (info == null)
			return;
		if (info.mode == OZSpeechRequestInfo.MODE_STT) {
			if (mRecognizer != null)
				mRecognizer.cancel();
		} else if (mTTS != null) {
			mTTS.stop();
		}
		info.listener.onRequestCancel(info);
	}

	/**
	 * Cancels the current request, frees the recognizer and the speech engine, and forgets the
	 * instance.
	 */
	public void clearInstance() {
		// dispose first, so the listener hears of the cancel before the recognizer and engine are
		// freed.
		dispose();
		if (mRecognizer != null)
			mRecognizer.destroy();
		if (mTTS != null)
			mTTS.shutdown();
		// The same lock as the synchronized getInstance, so the instance is forgotten only if it
		// is still this one.
		synchronized (OZSpeechManager.class) {
			if (sInstance == this)
				sInstance = null;
		}
	}

	public OZSpeechResultInfo getResultInfo(OZSpeechRequestInfo request, int mode, String result) {
		return new OZSpeechResultInfo(request, mode, result);
	}

	/**
	 * Reports that came after their request was cancelled or replaced are dropped.
	 */
	public void onRequestEnd(OZSpeechResultInfo info) {
		if (info.request == null || info.request != currentRequestInfo)
			return;
		// Cleared before the listener runs, so a new addRequest from inside onRequestEnd finds
		// nothing to cancel.
		currentRequestInfo = null;
		mSpeechStatus = STATUS_NONE;
		info.request.listener.onRequestEnd(info);
	}

	public void onRequestEndOfSpeech(OZSpeechRequestInfo info) {
		if (info != null && info == currentRequestInfo)
			info.listener.onRequestEndOfSpeech(info);
	}

	public void onRequestPartialResult(OZSpeechResultInfo info) {
		if (info.request != null && info.request == currentRequestInfo)
			info.request.listener.onRequestPartialResult(info);
	}

	public void onRequestReadyForSpeech(OZSpeechRequestInfo info) {
		if (info != null && info == currentRequestInfo)
			info.listener.onRequestReadyForSpeech(info);
	}

	public String[] getSTTResults(Bundle results) {
		ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		return list.toArray(new String[list.size()]);
	}

	public float[] getSTTConfidences(Bundle results) {
		return results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
	}

	/**
	 * Every hypothesis with its confidence (-1 when the recognizer gave none), as a JSON array of
	 * {"text", "confidence"} objects.
	 */
	public String getCandidatesJsonString(String[] data, float[] confidences) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < data.length; i++) {
			JSONObject candidate = new JSONObject();
			candidate.put("text", data[i]);
			// Example: data ["a", "b"] with confidences [0.9] gives "a" 0.9 and "b" -1.
			candidate.put("confidence", confidences != null && i < confidences.length ? confidences[i] : -1);
			array.put(candidate);
		}
		return array.toString();
	}
}
