/*
 * Runs an HTTP GET for a URL with the Apache client bundled in Android and returns the response
 * body stream. It returns null when the URL is malformed, the request fails, or the response has
 * no entity. Closing the returned stream is left to the caller.
 */
package com.melvivio.nfilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpFetcher {
	
	/**
	 * Defaults to 300000 ms, which is five minutes. setTimeout replaces it for later openStream
	 * calls.
	 */
	private int timeoutMillis = 300000;
	
	public InputStream openStream(String url) {
		
		InputStream stream = null;
		
		try {
			
			URI uri = new URI(url);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 300000);
			
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpConnectionParams.setConnectionTimeout(httpParams, this.timeoutMillis);
			
			HttpResponse response = httpClient.execute(new HttpGet(uri));
			HttpEntity entity = response.getEntity();
			
			if (entity != null) {
				stream = entity.getContent();
			}
			
		} catch(URISyntaxException e) {
			
			e.printStackTrace();
			return null;
			
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
			return null;
			
		} catch (IOException e) {
			
			// Unlike the other handlers, this one falls through to the final return. stream is
			// assigned only in the last step of the try, so the method still returns null here.
			e.printStackTrace();
			
		}
		
		return stream;
	}

	/**
	 * This affects only later calls, because openStream reads the field each time it builds its
	 * parameters.
	 */
	public void setTimeout(int millis) {
		this.timeoutMillis = millis;
	}
	
}
