/*
 * Forwards HTTP calls to an IHttpClient chosen once at construction. That is the class named by
 * the USER_HTTP_CLIENT system property, created by reflection through its no-argument constructor.
 * HttpGeneralClient is used when the property is unset or empty, or the class cannot be created.
 * Only Download changes its argument before forwarding.
 */
package oz.util;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public class HttpClient implements IHttpClient {
	public IHttpClient client = null; 
	public HttpClient() {
		String className = System.getProperty("USER_HTTP_CLIENT");
		boolean userGeneralClient = (className==null || "".equals(className));
		if(userGeneralClient)
			client = new HttpGeneralClient();
		else {
			try {
				client = (IHttpClient) Class.forName(className).newInstance();
			} catch (Exception exception) {
				Log.e("OZViewer", "NOT Found IHttpClient class :" + className);
				exception.printStackTrace();
				client = new HttpGeneralClient();
			}
		}
	}

	@Override
	public boolean DoGet(String url) {
		return client.DoGet(url);
	}

	@Override
	public boolean DoPost(String url, String body) {
		return client.DoPost(url, body);
	}

	@Override
	public boolean Download(String url) {
		try {
			// Converts the URL to its ASCII form, percent-encoding non-ASCII characters; if it
			// cannot be parsed, the original string is passed on unchanged.
			url = new URI(url).toASCIIString();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return client.Download(url);
	}

	@Override
	public String GetResponseBodyAsString() {
		return client.GetResponseBodyAsString();
	}



	@Override
	public void close() {
		client.close();
	}

	@Override
	public int readBytes(byte[] buffer) {
		return client.readBytes(buffer);
	}
}
