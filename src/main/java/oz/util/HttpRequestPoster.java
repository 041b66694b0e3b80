/*
 * Chooses at construction which IHttpRequestPoster does the actual work, and forwards each request
 * call to it unchanged. A class name in the system property "SEMP", or else in "USER_REQUEST", is
 * loaded by reflection through its no-argument constructor. With neither set, or if loading fails,
 * HttpGeneralRequestPoster is used. Header lookups go through a second reference, set only when
 * the chosen poster also implements IHttpRequestPosterHeader.
 */
package oz.util;

import android.util.Log;

public class HttpRequestPoster implements IHttpRequestPoster, IHttpRequestPosterHeader {
	public IHttpRequestPoster poster 			= null;
	public IHttpRequestPosterHeader headerPoster = null;
	
	public HttpRequestPoster() {
		String custom = System.getProperty("SEMP");
		// An empty value counts as unset, so "SEMP" set to "" falls through to "USER_REQUEST".
		boolean isDef = custom == null || "".equals(custom);
		if(isDef) {
			custom = System.getProperty("USER_REQUEST");
			isDef = custom == null || "".equals(custom);
		}
		
		if(isDef) {
			poster = new HttpGeneralRequestPoster();
		} else {
			try {
				IHttpRequestPoster customPoster = (IHttpRequestPoster) Class.forName(custom).newInstance();
				poster = customPoster;
			} catch(Exception e) {
				Log.e("OZViewer", "NOT Found IHttpRequestPoster class :" + custom);
				e.printStackTrace();
				poster = new HttpGeneralRequestPoster();
			}
		}

		if(poster != null && poster instanceof IHttpRequestPosterHeader)
			headerPoster = (IHttpRequestPosterHeader) poster;
	}

	public void CloseInput() {
		poster.CloseInput();
	}

	public boolean OpenRequest(String method, boolean async) {
		return poster.OpenRequest(method, async);
	}

	public int QueryStatusCode() {
		return poster.QueryStatusCode();
	}

	public boolean SendRequest(byte[] send, int nSendSize) {
		return poster.SendRequest(send, nSendSize);
	}

	public boolean SendRequestFile(String filename) {
		return poster.SendRequestFile(filename);
	}

	public boolean SetRequestHeader(String key, String val) {
		return poster.SetRequestHeader(key, val);
	}

	public boolean SetRequestMethod(String method) {
		return poster.SetRequestMethod(method);
	}

	public int getBytes(byte[] ret, int length) {
		return poster.getBytes(ret, length);
	}

	public String getResponseHeader(String name){
		// Returns null when the chosen poster offers no header lookup.
		return (headerPoster != null) ? headerPoster.getResponseHeader(name) : null;
	}
}
