package oz.util;

/**
 * A request the renderer sends piece by piece: open, headers, body, then status and response bytes.
 */
public interface IHttpRequestPoster {
	void CloseInput();

	boolean OpenRequest(String url, boolean async);

	int QueryStatusCode();

	boolean SendRequest(byte[] send, int nSendSize);

	boolean SendRequestFile(String filename);

	boolean SetRequestHeader(String key, String val);

	boolean SetRequestMethod(String method);

	int getBytes(byte[] ret, int length);
}
