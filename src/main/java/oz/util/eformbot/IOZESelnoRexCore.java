/*
 * Recognition backend contract: init first, then asynchronous authentication and recognition.
 */
package oz.util.eformbot;

public interface IOZESelnoRexCore {
	public void init(IOZESelnoRexCoreInitRequest request);
	public int authToken(IOZESelnoRexAuthRequest request);
	public int recognition(IOZESelnoRexRecognitionRequest request);
	public String getAuthToken();
}
