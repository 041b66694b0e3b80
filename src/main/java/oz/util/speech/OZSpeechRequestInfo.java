package oz.util.speech;

/**
 * One speech request: listening (speech to text) or speaking a text (text to speech).
 */
public class OZSpeechRequestInfo {
	public static final int MODE_STT = 1;
	public static final int MODE_TTS = 2;

	public int mode;
	public String text;
	public OZSpeechListener listener;

	private OZSpeechRequestInfo(int mode, String text, OZSpeechListener listener) {
		this.mode = mode;
		this.text = text;
		this.listener = listener;
	}

	public static OZSpeechRequestInfo obtainSTTRequest(OZSpeechListener listener) {
		return new OZSpeechRequestInfo(MODE_STT, null, listener);
	}

	public static OZSpeechRequestInfo obtainTTSRequest(String text, OZSpeechListener listener) {
		return new OZSpeechRequestInfo(MODE_TTS, text, listener);
	}
}
