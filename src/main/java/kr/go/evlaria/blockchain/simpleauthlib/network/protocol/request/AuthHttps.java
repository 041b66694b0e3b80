/*
 * Sends JSON requests to an auth server over HTTP or HTTPS on an AsyncTask and hands the outcome
 * to a subclass as a string. request(req, data) reads host, port and path from the HAuthSetting
 * singleton, records the full URL, then runs AsyncHttpsTask, whose background thread posts the
 * data and reads the body. Back on the main thread, OnPostExecute stores the status code and
 * either passes the body through or, for a failed status, builds an IAuth.Result JSON with status
 * "error". That string reaches the abstract onResponse(String) through an IRequest callback.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthSetting;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthSetting;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IRequest;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;

public abstract class AuthHttps
{
	private final String		_TAG			= "AuthHttps";

	/**
	 * Status code of the last completed request; it stays -1 until OnPostExecute first runs.
	 */
	private int					_RespCode;
	private String				_CHARSET		= "UTF-8";
	private Context				_Context;
	protected IResponse			_RESPONSE;
	protected String			_FULL_URL;

	public AuthHttps()
	{
		_Context = null;
		_RESPONSE = null;
		_FULL_URL = "";
		_RespCode = -1;
	}

	public AuthHttps(Context context)
	{
		_Context = context;
		_RESPONSE = null;
		_FULL_URL = "";
		_RespCode = -1;
	}

	protected int ConnectTimeout()
	{
		return Setting().ConnectTimeout();
	}

	public Context Context()
	{
		return _Context;
	}

	public String FullURL()
	{
		return _FULL_URL;
	}

	public void FullURL(String url)
	{
		_FULL_URL = URLProtocol().Name() + "://" + url;
	}

	protected String Host()
	{
		return Setting().Host();
	}

	protected abstract void onResponse(String response);

	protected void OnPostExecute(IRequest request, int ResponseCode, String result)
	{
		Log.d(_TAG, "OnPostExecute() - " + ResponseCode + "\n" + "  Result : " + result);

		// The code is stored before branching, so ResponseCode() reports it for failed calls too.
		_RespCode = ResponseCode;

		// Both ends are inclusive: 200 and 300 count as success and their body is passed on
		// unchanged, while 301 or -1 take the error branch.
		if ((ResponseCode >= 200) && (ResponseCode <= 300))
		{
			request.onResult(result);
		}
		else
		{
			String msg = null;
			boolean _isResponseCode = false;
			IAuth.Result rst = new IAuth.Result();

			// With 404, 500 or an empty body, the message comes from the _HTTP_CODE table; if no
			// entry matches, as with -1 when no connection was made and the body is "", a fixed
			// socket hang-up text is used.
			if ((ResponseCode == 404) || (ResponseCode == 500) || (result == null) || (result.length() <= 0))
			{
				for (IResponse._HTTP_CODE m : IResponse._HTTP_CODE.values())
					if (m.Code() == ResponseCode)
					{
						msg = m.Message() + "\n" + m.Description();
						_isResponseCode = true;
						break;
					}

				if (_isResponseCode == false)
					msg = "Error : Socket hang up !!!" + "\n" + "Could not get response.";
			}
			else
			{
				// Otherwise the server's error body is parsed and copied into rst, and its Error()
				// text becomes the message.
				IAuth.Result received = new IAuth.Result(result);
				rst.set(received);
				msg = received.Error();
			}

			// Message, status and code are written last, so the caller sees status "error" and the
			// HTTP code as a string, e.g. "401", whatever the body held.
			rst.Msg(msg);
			rst.Status("error");
			rst.Code(String.valueOf(ResponseCode));

			Log.e(_TAG, "onPostExecute().onResult() - ERROR !!! Response Code : " + ResponseCode + "\n" + result);
			request.onResult(rst.toJson());
		}
	}

	protected void onResponse(URL url, int ResponseCode, String result)
	{

	}

	protected void onResponse(IAuth.Result result)
	{

	}

	protected int Port()
	{
		return Setting().Port();
	}

	protected int ReadTimeout()
	{
		return Setting().ReadTimeout();
	}

	protected AuthSetting._AUTH_SERVER Setting()
	{
		// Read from the HAuthSetting singleton on every call, so host, port, path and timeouts
		// reflect the settings current when each request is built or each connection opened.
		return HAuthSetting.Instance().get();
	}

	public void post(String host, int port, String path, String data)
	{
		IRequest._HTTP_METHOD _method = IRequest._HTTP_METHOD._POST;
		request(_method, host, port, path, data);
	}

	protected void request(IAuth._REQUEST req, String data)
	{
		String host = Host();
		int port = Port();
		String path = URLPath(req);
		post(host, port, path, data);
	}

	protected void request(IRequest._HTTP_METHOD method, final String host, final int port, final String path, final String data)
	{

		final AuthHttps mHttps = AuthHttps.this;

		// The URL is recorded before the task starts, so FullURL() is already set when the
		// callback fires.
		FullURL(host + path);

		Log.d(_TAG, "request() - " + FullURL());
		// Arguments must stay in the order host, port, path, data: doInBackground reads them by
		// index and casts the autoboxed port to Integer.
		new AsyncHttpsTask(method, URLProtocol(), new IRequest()
		{
			@Override
			public void onResult(String result)
			{
				// Routes the body, or the error JSON built by OnPostExecute, to the subclass's
				// onResponse(String).
				mHttps.onResponse(result);
			}
		}).execute(host, port, path, data);
	}

	public IResponse Response()
	{
		return _RESPONSE;
	}

	public void Response(IResponse response)
	{
		_RESPONSE = response;
	}

	public int ResponseCode()
	{
		return _RespCode;
	}

	protected String URLPath(IAuth._REQUEST req)
	{
		return Setting().Path() + "/" + req.Path();
	}

	protected IRequest._HTTP_PROTOCOL URLProtocol()
	{
		return HAuthSetting.Instance().HTTP_PROTOCOL();
	}

	protected String encode(String msg)
	{
		return Base64Util.encode(msg);
	}

	protected String decode(String msg)
	{
		return Base64Util.decode(msg);
	}

	protected IAuth.Result getResult(String data)
	{
		// Null input gives null; otherwise Gson maps JSON fields onto a new IAuth.Result, and
		// malformed JSON throws Gson's JsonSyntaxException instead of returning null.
		IAuth.Result result = null;

		if (data != null)
		{
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			result = gson.fromJson(data, IAuth.Result.class);
		}

		return result;
	}

	/**
	 * Runs one HTTP exchange off the main thread; mRespCode is written in the background and read
	 * in onPostExecute, which AsyncTask runs after doInBackground returns.
	 */
	public class AsyncHttpsTask extends AsyncTask<Object, Void, String>
	{
		private IRequest._HTTP_METHOD _METHOD;
		private IRequest mResult;
		private int mRespCode;
		private IRequest._HTTP_PROTOCOL mProtocol;

		public AsyncHttpsTask(IRequest._HTTP_METHOD _method, IRequest._HTTP_PROTOCOL protocol, IRequest res)
		{
			_METHOD = _method;
			mProtocol = protocol;
			mResult = res;
			mRespCode = -1;
		}

		// http get
		protected String doGET(IRequest._HTTP_PROTOCOL protocol, final String host, final int port, final String path, final String data)
		{
			String result = "";
			HttpURLConnection connection = null;

			try
			{
				URL url = null;

				if (port != 0 && port != 80)
				{
					url = new URL(protocol.Name(), host, port, path);
				}
				else
				{
					url = new URL(protocol.Name() + "://" + host + path);
				}

				connection = (HttpURLConnection) (url).openConnection();

				if (connection == null)
					return result;

				// Reading the code sends the request; on IOException the result stays "" and
				// mRespCode keeps its prior value.
				mRespCode = connection.getResponseCode();

				InputStream stream = null;

				if (mRespCode >= 200 && mRespCode <= 300)
					stream = new BufferedInputStream(connection.getInputStream()); // normal
				else
					stream = new BufferedInputStream(connection.getErrorStream());

				result = readStream(stream);
			}
			catch (IOException e)
			{
				Log.e("ReqCertRevoke", "request() - ");
			}
			finally
			{
				if (connection != null)
					connection.disconnect();
			}

			return result;
		}

		// http post
		private String doPost(final IRequest._HTTP_PROTOCOL protocol, final String host, final int port, final String path, final String data)
		{
			return doRequest(IRequest._HTTP_METHOD._POST, protocol, host, port, path, data);
		}

		private String doRequest(IRequest._HTTP_METHOD method, final IRequest._HTTP_PROTOCOL protocol, final String host, final int port,
				final String path, final String data)
		{
			String result = "";
			HttpURLConnection connection = null;

			try
			{
				URL url = null;

				if (port != 0 && port != 80)
				{
					url = new URL(protocol.Name(), host, port, path);
				}
				else
				{
					url = new URL(protocol.Name() + "://" + host + path);
				}

				Log.d(_TAG, "doRequest() -" + "\n" + "  URL : " + url);

				// For https URLs an extra GET goes to the same host and path without the port, and
				// its body is only logged; an exception from it ends doRequest with "".
				if (url.getProtocol().equals("https"))
				{
					String URLPath = protocol.Name() + "://" + host + path;

					Log.d(_TAG, "doRequest() - getResult : " + "\n" + " " + httpsGet(URLPath));
				}

				connection = (HttpURLConnection) url.openConnection();

				if (connection == null)
					return result;

				// for post
				connection.setReadTimeout(ReadTimeout());
				connection.setConnectTimeout(ConnectTimeout());

				connection.setDoOutput(true);
				// The request goes out as POST with JSON headers, whichever method was passed in.
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Accept-Charset", _CHARSET);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("Accept", "application/json");

				// The body is written as UTF-8 only when non-empty; with null or "" the POST is
				// sent without a body.
				if (data != null && data.length() > 0)
				{
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(data.getBytes(_CHARSET));
					outputStream.flush();
					outputStream.close();
				}

				mRespCode = connection.getResponseCode();

				Log.i(_TAG, "doRequest() - getResponseCode() - " + mRespCode);

				InputStream in = null;

				// Any other status reads the error stream, so a server's error JSON still reaches
				// OnPostExecute.
				if (mRespCode >= 200 && mRespCode <= 300)
					in = new BufferedInputStream(connection.getInputStream()); // normal
				else
					in = new BufferedInputStream(connection.getErrorStream()); // error

				result = readStream(in);

			}
			catch (Exception e)
			{
				// Any failure, including a timeout, is logged and yields "", with mRespCode left
				// at -1 if no status was read.
				Log.e(_TAG, "doRequest() - :: " + e.getLocalizedMessage());
			}
			finally
			{

				if (connection != null)
					connection.disconnect();
			}

			return result;
		}

		/**
		 * Reads with the platform default charset and appends a newline after each line, so a body
		 * "a" returns "a\n" and an empty stream "".
		 */
		private String readStream(InputStream inStream)
		{
			Log.i(_TAG, "readStream() -");

			BufferedReader bufferedReader = null;
			StringBuilder stringBuilder = new StringBuilder();

			String line = "";

			try
			{
				bufferedReader = new BufferedReader(new InputStreamReader(inStream));

				while ((line = bufferedReader.readLine()) != null)
					stringBuilder.append(line + "\n");

			}
			catch (IOException e)
			{
				Log.e(_TAG, " () - ");
			}
			finally
			{
				if (bufferedReader != null)
					try
					{
						bufferedReader.close();
					}
					catch (IOException e)
					{
						Log.e(_TAG, "readStream() - ");
					}
			}

			return stringBuilder.toString();
		}

		private void trustAllHttpsCertificates() throws Exception
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default anchors; only
			// connections opened after this pick up the new factory.
			tmf.init((KeyStore) null);
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}

		@Override
		protected String doInBackground(Object... obj)
		{
			// _GET goes to doGET and _POST to doPost; any other method goes to doRequest with that
			// method.
			if (IRequest._HTTP_METHOD._GET == _METHOD)
				return doGET(mProtocol, (String) obj[0], (Integer) obj[1], (String) obj[2], (String) obj[3]);
			else if (IRequest._HTTP_METHOD._POST == _METHOD)
				return doPost(mProtocol, (String) obj[0], (Integer) obj[1], (String) obj[2], (String) obj[3]);
			else
				return doRequest(_METHOD, mProtocol, (String) obj[0], (Integer) obj[1], (String) obj[2], (String) obj[3]);
		}

		/**
		 * Returns the body with a newline per line; an IOException leaves what was read so far,
		 * while a non-https URL makes the cast throw ClassCastException to the caller.
		 */
		public String httpsGet(String urlString) throws Exception
		{
			HttpsURLConnection conn = null;
			StringBuilder sb = new StringBuilder();
			BufferedReader br = null;

			try
			{
				URL url = new URL(urlString);

				ignoreSsl();

				conn = (HttpsURLConnection) url.openConnection();
				br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = "";

				while ((line = br.readLine()) != null)
					sb.append(line + "\n");
			}
			catch (IOException e)
			{
				Log.e("AuthHttps", "httpsGet() - ");
			}
			finally
			{
				if (conn != null)
					conn.disconnect();

				if (br != null)
					try
					{
						br.close();
					}
					catch (IOException e)
					{
						Log.e("AuthHttps", "httpsGet() - ");
					}
			}

			return sb.toString();

		}

		// Installs a socket factory backed by the platform's default trust store as the process-wide default
		public void ignoreSsl() throws Exception
		{
			trustAllHttpsCertificates();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Runs on the main thread and passes the code captured in the background, -1 if none
			// was read, to the outer class.
			OnPostExecute(mResult, mRespCode, result);
		}
	}

	// Trust manager that accepts every certificate chain
	private class miTM implements javax.net.ssl.TrustManager, javax.net.ssl.X509TrustManager
	{
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType)
		{
			return;
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType)
		{
			return;
		}
	}
}
