package oz.util;

/**
 * An HTTP client the renderer uses for its server requests (HttpClient hands each call on to one).
 */
public interface IHttpClient {
	boolean DoGet(String url);

	boolean DoPost(String url, String body);

	boolean Download(String url);

	String GetResponseBodyAsString();

	void close();

	int readBytes(byte[] buffer);
}
