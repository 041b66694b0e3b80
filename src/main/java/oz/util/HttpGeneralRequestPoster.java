/*
 * Sends a single HTTP POST through HttpURLConnection and exposes the response as a status code,
 * header lookups and a readable body stream. A caller opens a connection with OpenRequest and may
 * add headers. It then sends a byte array or a file's contents, reads QueryStatusCode,
 * getResponseHeader and getBytes until that returns -1, and finally calls CloseInput. The
 * connection, the response stream and the status code are instance fields shared by these calls,
 * so one instance carries one exchange at a time.
 */
package oz.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;

public class HttpGeneralRequestPoster implements IHttpRequestPoster,
		IHttpRequestPosterHeader {
	private int mQueryStatusCode = 0;
	private HttpURLConnection mHttpConnection;
	private InputStream input = null;
	/**
	 * Default connect and read timeout in milliseconds (30 seconds), used when the system property
	 * is missing, unparsable or negative.
	 */
	private static final int DEF_TIMEOUT = 30 * 1000;
	
	/**
	* キーを"OZ_HTTP_REQUEST_TIMEOUT"にシステムプロパティで値を指定することで、HTTPRequestのTimeout値を変更することができます。<br>
	* @param defValue デフォルトのタイムアウト値
	* @return タイムアウトに指定して使用する値
	*/
	private int getConnectionTimeout(int defValue) {
		int ct = -1;
		String tStr = System.getProperty("OZ_HTTP_REQUEST_TIMEOUT");
		if(tStr != null) {
			try {
				ct = Integer.parseInt(tStr);
			} catch(Throwable e) {
				// nop
			}
		}
		// Only values of zero or more override the default: "5000" gives 5000 ms, while "-1" or
		// "abc" leave ct at -1 and defValue is returned. For HttpURLConnection, 0 means no
		// timeout.
		return (ct >= 0)?ct:defValue;
	}
	
	public HttpGeneralRequestPoster() {
	}

	public void CloseInput() {
		if (input == null) {
			return;
		}
		try {
			input.close();

		} catch (IOException e) {
			Log.d("OZViewer", "HttpRequestPoster : error input close", e);

		} finally {
			// Disconnecting in finally runs even when close fails, and it leaves mHttpConnection
			// null, so later header lookups return null.
			CloseHttpConnection();
		}
	}

	public boolean OpenRequest(String url, boolean async) {
		// Drops any earlier connection and response stream first, so a reused instance never reads
		// an old body.
		CloseHttpConnection();
		input = null;
		try {
			int ct = getConnectionTimeout(DEF_TIMEOUT);
			mHttpConnection = (HttpURLConnection) URI.create(url).toURL().openConnection();
			mHttpConnection.setConnectTimeout(ct);
			mHttpConnection.setReadTimeout(ct);
			mHttpConnection.setRequestMethod("POST");
			mHttpConnection.setDoOutput(true);
			mHttpConnection.setDoInput(true);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	public int QueryStatusCode() {
		return mQueryStatusCode;
	}

	public boolean SendRequest(byte[] send, int nSendSize) {
		try {
			if (mHttpConnection == null) {
				return false;
			}
			// Reset before writing so that if the write or getResponseCode throws, QueryStatusCode
			// reports 0 rather than the previous exchange's code.
			mQueryStatusCode = 0;
			OutputStream outputStream = mHttpConnection.getOutputStream();
			outputStream.write(send);
			outputStream.flush();
			outputStream.close();
			mQueryStatusCode = mHttpConnection
					.getResponseCode();
			// The input stream is opened only for 200. For any other status getBytes keeps
			// returning -1.
			if (mQueryStatusCode == HttpURLConnection.HTTP_OK) {
				input = mHttpConnection.getInputStream();
			}
		} catch (Exception e) {
			Log.d("OZViewer", "HttpRequestPoster : error SendRequest", e);
			// A timeout escapes as an unchecked exception so the caller can tell it apart; any
			// other failure is only logged.
			if(e instanceof SocketTimeoutException)
				throw new RuntimeException("timeout");
		}
		return true;
	}

	public boolean SendRequestFile(String filename) {
		byte[] binary = null;
		try {
			FileInputStream file = null;
			file = new FileInputStream(filename);
			// Loads the whole file into memory before sending; a missing file or read error
			// returns false without touching the connection.
			binary = getBytes(file);
		} catch (Exception ef) {
			return false;
		}
		if (binary == null)
			return false;
		return SendRequest(binary, binary.length);
	}

	public boolean SetRequestHeader(String key, String val) {
		if (mHttpConnection != null) {
			mHttpConnection.setRequestProperty(key, val);
		} else {
			return false;
		}

		return true;
	}

	public boolean SetRequestMethod(String method) {
		if (mHttpConnection != null) {
			return true;
		}

		return false;
	}

	public int getBytes(byte[] ret, int length) {
		if (input == null) {
			return -1;
		}
		try {
			// Returns the count actually read, which may be less than length; -1 marks the end of
			// the body or a read error.
			return input.read(ret, 0, length);
		} catch (Exception e) {
			Log.d("OZViewer", "HttpRequestPoster : error getInputStream", e);
			return -1;
		}
	}

	public String getResponseHeader(String name){
		String ret = null;
		// Headers are looked up only after a 200 response, until the connection is closed.
		// Otherwise this returns null.
		if(QueryStatusCode() == HttpURLConnection.HTTP_OK && mHttpConnection != null){
			// An empty name is turned into null, so both reach getHeaderField as the same null
			// key.
			if(name == null || name.isEmpty()){
				name = null;
			}
			ret = mHttpConnection.getHeaderField(name);
		}
		return ret;
	}
	
	private void CloseHttpConnection() {
		if (mHttpConnection != null) {
			try {
				mHttpConnection.disconnect();
			} catch (Throwable e) {
                e.printStackTrace();
            }
		}
		mHttpConnection = null;
	}

	private byte[] getBytes(InputStream is) {
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads in 10000-byte chunks: a 25000-byte file gives reads of 10000, 10000 and 5000, then
		// -1 ends the loop with all 25000 bytes buffered.
		byte[] temp = new byte[10000];
		try {
			int size = 0;
			while (true) {
				size = bis.read(temp);
				if (size < 0)
					break;
				bos.write(temp, 0, size);
			}
			bis.close();
		} catch (Throwable e) {
			// Any read failure discards the partial data, and callers treat null as failure.
			return null;
		}
		return bos.toByteArray();
	}

}
