/*
 * Talks to an HTTP recognition service. authWork posts a signed JSON body to /auth and stores the
 * returned token, and recognitionWork posts the raw text to /instant with that token in the
 * Authorization header. init must set the URL first: authToken and recognition return -1 and start
 * nothing while it is null or empty. Each request runs on its own thread, and recognition answers
 * through the request's listener, falling back to the STT input value on failure. The token lives
 * in an instance field, so recognition uses whatever the latest successful auth stored.
 */
package oz.util.eformbot;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class OZESelnoRexCore_Server implements IOZESelnoRexCore {
	private String mUrl;
	private String mToken;

	@Override
	public void init(IOZESelnoRexCoreInitRequest request) {
		if(request != null) {
			mUrl = request.getUrl();
		}
	}

	private static final String SERVICE_AUTH = "/auth";
	private static final String SERVICE_RECOGNITION = "/instant";
	/**
	 * Builds a POST connection to url plus the service path with 5-second connect and read
	 * timeouts; a malformed URL or a failed openConnection yields null, which callers treat as
	 * failure.
	 */
	private static HttpURLConnection createConnection(String url, String service){
		HttpURLConnection urlConnection = null;
		try {
			//create connection
			URL tempUrl = new URL(url+service);
			urlConnection = (HttpURLConnection)tempUrl.openConnection();
			if(urlConnection != null) {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setReadTimeout(5000);
				urlConnection.setConnectTimeout(5000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return urlConnection;
	}
	private void callAuthFailed(IOZESelnoRexAuthRequest request) {
		//TODO auth failed api
	}
	private void callAuthSuccess(IOZESelnoRexAuthRequest request, final String token) {
		//TODO save auth token
		mToken = token;
	}
	/**
	 * Failure still answers the listener, with the value getSTTInputValue derives from the
	 * original text, so a failed request still produces a response.
	 */
	private void callRecognitionFailed(IOZESelnoRexRecognitionRequest request) {
		OZESelnoRexListener listener = request.getListener();
		if(listener != null) {
			listener.onResponseResult(OZESelnoRexRecognitionRequest.getSTTInputValue(request.getText()), request.getRequestId());
		}
	}
	private void callRecognitionSuccess(IOZESelnoRexRecognitionRequest request, final String result) {
		OZESelnoRexListener listener = request.getListener();
		if(listener != null) {
			listener.onResponseResult(result, request.getRequestId());
		}
	}
	/**
	 * Signs client::timestamp with HMAC-SHA256 under the key and returns it Base64-encoded without
	 * line breaks. For client develop and time 12345 the message is develop::12345; a null, empty
	 * or non-numeric time signs develop::0, and any crypto error returns an empty string.
	 */
	private static String makeSignatureSha256(String client, String key, String time) {
		int timestamp = 0;
		if(time != null && !time.isEmpty()) {
			try {
				timestamp = Integer.valueOf(time);
			} catch (Throwable e) {
				e.printStackTrace();
				timestamp = 0;
			}
		}
		String hmacSha256 = "";
		try {
			String msg = String.format("%s::%d", client, timestamp);
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
			sha256_HMAC.init(secret_key);

			hmacSha256 = Base64.encodeToString(sha256_HMAC.doFinal(msg.getBytes()), Base64.NO_WRAP);
		} catch (Throwable e) {
			System.out.println("timestamp Error");
			hmacSha256 = "";
		}

		return hmacSha256;
	}
	private HttpURLConnection createAuthConnection(){
		HttpURLConnection urlConnection = createConnection(mUrl, SERVICE_AUTH);
		if(urlConnection != null) {
			urlConnection.setRequestProperty("Content-Type", "application/json");
		}
		return urlConnection;
	}
	private HttpURLConnection createRecognitionConnection(){
		HttpURLConnection urlConnection = createConnection(mUrl, SERVICE_RECOGNITION);
		if(urlConnection != null) {
			urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// The token is read when the connection is built, so a recognition started before auth
			// finishes sends the value held at that moment.
			urlConnection.setRequestProperty("Authorization", mToken);
		}
		return urlConnection;
	}
	private static final int WORK_AUTH = 1;
	private static final int WORK_RECOGNITION = 2;
	public List mWorks = new ArrayList();
	@Override
	public int authToken(IOZESelnoRexAuthRequest request) {
		int result = -1;
		if(request != null && mUrl != null && !mUrl.isEmpty()) {
			// The caller gets the request id back right away; the outcome only shows up in mToken.
			result = request.getRequestId();
			final IOZESelnoRexAuthRequest _request = request;
			final OZESelnoRexCore_Server owner = this;
			new Thread() {
				@Override
				public void run() {
					owner.authWork(_request);
				};
			}.start();
		}
		return result;
	}

	public final void authWork(IOZESelnoRexAuthRequest request) {
		HttpURLConnection urlConnection = createAuthConnection();
		if(urlConnection != null) {
			//make auth data
			JSONObject jo = new JSONObject();
			try {
				jo.put("client", request.getClient());
				jo.put("timestamp", request.getTimestamp());
				jo.put("signature", makeSignatureSha256(request.getClient(), request.getKey(), request.getTimestamp()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//send
			try {
				DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
				printout.writeBytes(jo.toString());
				printout.flush();
				printout.close();
				//wait
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuffer strBuffer = new StringBuffer();
					String tempStr = null;
					while (true) {
						tempStr = reader.readLine();
						if (tempStr == null) {
							break;
						} else {
							strBuffer.append(tempStr);
                        }
                    }
					reader.close();
					jo = new JSONObject(strBuffer.toString());
					callAuthSuccess(request, jo.getString("token"));
				} else {
					callAuthFailed(request);
				}
				// Returning here skips the failure call after the try, while finally still
				// disconnects; any exception instead falls through to callAuthFailed.
				return;
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				urlConnection.disconnect();
			}
		}
		callAuthFailed(request);
	}
	@Override
	public String getAuthToken() {
		return mToken;
	}
	
	@Override
	public int recognition(IOZESelnoRexRecognitionRequest request) {
		int result = -1;
		if(request != null && mUrl != null && !mUrl.isEmpty()) {
			result = request.getRequestId();
			final IOZESelnoRexRecognitionRequest _request = request;
			final OZESelnoRexCore_Server owner = this;
			new Thread() {
				@Override
				public void run() {
					owner.recognitionWork(_request);
				};
			}.start();
		}
		return result;
	}
	
	public final void recognitionWork(IOZESelnoRexRecognitionRequest request) {
		HttpURLConnection urlConnection = createRecognitionConnection();
		if (urlConnection != null) {
			//send
			try {
				DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
				try {
					// The body is the bare text in UTF-8, not JSON, matching the charset given in
					// the content type.
					printout.write(request.getText().getBytes("UTF-8"));
				} finally {
					printout.close();
				}
				//wait
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuffer strBuffer = new StringBuffer();
					String tempStr = null;
					while (true) {
						tempStr = reader.readLine();
						if (tempStr == null) {
							break;
						} else {
							strBuffer.append(tempStr);
                        }
                    }
					reader.close();
					// The whole response body, lines joined, goes to the listener unparsed.
					callRecognitionSuccess(request, strBuffer.toString());
				} else {
					callRecognitionFailed(request);
				}
				// As in authWork, return skips the fallback; exceptions are swallowed and end in
				// callRecognitionFailed.
				return;
			} catch (Throwable e) {
			} finally {
				urlConnection.disconnect();
			}
		}
		callRecognitionFailed(request);
	}
}
