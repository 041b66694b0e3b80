package oz.util;

/**
 * A request poster that also gives the response's headers.
 */
public interface IHttpRequestPosterHeader {
	String getResponseHeader(String name);
}
