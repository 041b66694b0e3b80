package oz.util.speech;

/**
 * What a request gave. Modes: 0 cancelled, 1 recognised text, 2 recognition error, 3 spoken,
 * 4 speaking error, 5 partial text. candidates holds every recognised hypothesis as JSON.
 */
public class OZSpeechResultInfo {
	public OZSpeechRequestInfo request;
	public int mode;
	public String result;
	public String candidates;

	public OZSpeechResultInfo(OZSpeechRequestInfo request, int mode, String result) {
		this.request = request;
		this.mode = mode;
		this.result = result;
	}
}
