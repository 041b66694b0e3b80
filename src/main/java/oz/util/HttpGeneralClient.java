/*
 * Performs HTTP requests with HttpURLConnection. DoGet and DoPost read the whole response into a
 * message string that GetResponseBodyAsString returns afterwards. Download instead keeps the
 * connection and its input stream in fields, so readBytes can stream the body and close can
 * disconnect it. The timeout comes from a system property, with a 5000 ms default.
 */
package oz.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGeneralClient implements IHttpClient {
	private HttpURLConnection conn = null;  
	private InputStream input = null;
	private String returnMsg = "";
	private static final int DEF_TIMEOUT = 5000;

	/**
	 * Uses OZ_HTTP_REQUEST_TIMEOUT when it parses to a non-negative integer, otherwise def; a
	 * value of 0 passes through, which HttpURLConnection treats as no timeout.
	 */
	private int getConnectionTimeout(int def) {
		int parseTimeout= -1;
		String timeoutProp = System.getProperty("OZ_HTTP_REQUEST_TIMEOUT");
		try {
			if(timeoutProp != null)
				parseTimeout = Integer.parseInt(timeoutProp);
		} catch (Throwable t) {}

		if(parseTimeout<0)
			return def;
		return parseTimeout;
	}	
	/**
	 * Returns true only for status 200, storing the body; any other status stores the code
	 * followed by the error body when the server sent one.
	 */
	private boolean getResponseData(HttpURLConnection con) throws IOException {
		int rc = con.getResponseCode();
		if(rc == HttpURLConnection.HTTP_OK) {
			returnMsg = readBuffer(con.getInputStream()).toString();
			return true;
		} else {
			returnMsg = "Http Connection Error! ResponseCode : " + rc + "\n";
			InputStream es = con.getErrorStream();
			if(es != null)
				returnMsg += readBuffer(es).toString();
		}
		return false;
	}	

	private StringBuffer readBuffer(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer sbResponse = new StringBuffer();
		String strLine;
		// readLine strips line terminators, so a multi-line body is joined without separators.
		while((strLine = in.readLine()) != null ) {
			sbResponse.append(strLine);
		}	
		in.close();
		return sbResponse;
	}
	
	@Override
	public boolean DoGet(String url) {
		try {
			int timeout = getConnectionTimeout(DEF_TIMEOUT);
			
			URL myUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection)myUrl.openConnection();

			con.setRequestMethod("GET");
			con.setConnectTimeout(timeout);			
			con.setReadTimeout(timeout);			

			return getResponseData(con);
		} catch (Throwable t) {
			// On any failure the message becomes the exception text, which may be null.
			returnMsg=t.getLocalizedMessage();
		}
		return false;		
	}

	@Override
	public boolean DoPost(String url, String requestBody) {
		HttpURLConnection con;
		try {

			int timeout = getConnectionTimeout(DEF_TIMEOUT);
			
			URL myUrl = new URL(url);
			con = (HttpURLConnection)myUrl.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setConnectTimeout(timeout);			
			con.setReadTimeout(timeout);			
			// The body is written as given, so the caller must supply it already form-encoded.
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());

			out.write(requestBody);
			out.flush();
			out.close();

			return getResponseData(con);
		} catch (Throwable t) {
			returnMsg=t.getLocalizedMessage();
		}
		return false;		
	}

	@Override
	public boolean Download(String url) {
		try {
			URL myUrl = new URL(url);
			// Unlike DoGet and DoPost, this connection is kept in a field for readBytes and close.
			conn = (HttpURLConnection) myUrl.openConnection();
			if (conn != null)
			{
				// 응답을 기다리는 시간
				int timeout = getConnectionTimeout(DEF_TIMEOUT);

				conn.setConnectTimeout(timeout);
				
				// cache 사용 안함
				conn.setUseCaches(false);

				// 리소스를 읽을것을 설정
				input = null;
				// Only the connect timeout is set here; the read timeout keeps the connection's
				// default.
				int replyCode = conn.getResponseCode();
				if(replyCode == HttpURLConnection.HTTP_OK)
					input = conn.getInputStream();

				// Returns true for any response code; a non-200 reply leaves input null, so
				// readBytes then returns -999.
				return true;
			}
		} catch (Exception e) {
			Log.d("OZViewer", "error download", e);
		}
		
		return false;	
	}

	@Override
	public String GetResponseBodyAsString() {
		return returnMsg;
	}

	@Override
	public void close() {
		// Disconnects only the connection opened by Download, since DoGet and DoPost do not keep
		// theirs.
		if(conn != null) {
			conn.disconnect();
		}
	}

	@Override
	public int readBytes(byte[] buffer) {
		// -999 signals no successful download or a read error, while -1 from read still means end
		// of body.
		if(conn == null || input == null) return -999;
		try {
			return input.read(buffer,0,buffer.length);
		} catch(IOException e) {
			Log.e("OZViewer", "readByte error : "+e.getLocalizedMessage(), e);
			return -999;
		}
	}
}
