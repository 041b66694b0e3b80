package oz.util.speech;

/**
 * The steps of one speech request, reported to whoever made it.
 */
public interface OZSpeechListener {
	void onRequestStart(OZSpeechRequestInfo info);

	void onRequestReadyForSpeech(OZSpeechRequestInfo info);

	void onRequestPartialResult(OZSpeechResultInfo info);

	void onRequestEndOfSpeech(OZSpeechRequestInfo info);

	void onRequestEnd(OZSpeechResultInfo info);

	void onRequestCancel(OZSpeechRequestInfo info);
}
