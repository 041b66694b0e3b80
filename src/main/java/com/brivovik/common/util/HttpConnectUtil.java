/*
 * Builds one request from a parameter map, sends it and returns the whole response body as a
 * string. The connection is kept in a field between request and disconnect, so disconnect can drop
 * it after request returns or while it is still reading.
 */
package com.brivovik.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request for NetWorkTask: GET puts the parameters in the query, any other method sends
 * them form-encoded in the body. The response body is read as UTF-8.
 */
public class HttpConnectUtil
{
	public HttpURLConnection connection = null;

	public String request(URL url, String method, String userAgent, Map<String, Object> params) throws Exception {
		// With null params the query stays empty, so GET leaves the URL unchanged and other
		// methods send an empty body.
		String query = "";
		if (params != null) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (builder.length() > 0) builder.append('&');
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			query = builder.toString();
		}
		boolean isGet = method == null || method.equalsIgnoreCase("GET");
		if (isGet && query.length() > 0) {
			// A URL that already has a query gets the parameters after "&", e.g. "/a?x=1" with y=2
			// becomes "/a?x=1&y=2".
			url = new URL(url.toString() + (url.getQuery() == null ? "?" : "&") + query);
		}
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(isGet ? "GET" : method.toUpperCase());
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		if (!isGet) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		// getInputStream throws on an error status, so the caller gets an exception instead of the
		// error body.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		in.close();
		return body.toString("UTF-8");
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
