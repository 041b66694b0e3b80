/*
 * Recognition request: input text, id, and listener receiving the result.
 */
package oz.util.eformbot;

public interface IOZESelnoRexRecognitionRequest extends IOZESelnoRexRequest {
	public String getText();
	public int getRequestId();
	public OZESelnoRexListener getListener();
}
