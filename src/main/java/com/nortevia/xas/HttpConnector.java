/*
 * Makes one HTTPS GET to a fixed base URL and keeps the reply for later reads. httpsRequest picks
 * a TLS protocol name from the version in XASConfig, appends the caller's data as the data query
 * parameter, and on HTTP 200 reads the body line by line. The status code, body, body length and
 * first header field land in public fields that the getters return. The method returns 0 on
 * success or a nonzero code chosen by the kind of exception, so callers should check the return
 * value before using the fields.
 */
package com.nortevia.xas;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpConnector {
	/**
	 * Base URL without a query string; httpsRequest adds "?data=" and the caller's string.
	 */
	public String urlString;
	public int httpStatusCode;
	public String resData;
	/**
	 * Length in chars of resData, which includes one '\n' for each line read.
	 */
	public int resBodyLen;
	public String resHeaderField;
	public static final String TAG = "HttpConnector";

	public HttpConnector(String urlString) {
		this.urlString = urlString;
	}

	private void trustAllHosts() {
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				return new java.security.cert.X509Certificate[] {};
			}

			public void checkClientTrusted(X509Certificate[] chain,
					String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) {
			}
		} };

		// Install the all-trusting trust manager
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SSLContext createTrustManager(String protocol) {
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			public void checkClientTrusted(X509Certificate[] chain,
					String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) {
			}
		} };

		SSLContext sslContext = null;
		try
		{
			sslContext = SSLContext.getInstance(protocol);
			sslContext.init(null, trustAllCerts, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		return sslContext;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public int getResBodyLen() {
		return resBodyLen;
	}

	public String getResData() {
		return resData;
	}

	public String getResHeaderField() {
		return resHeaderField;
	}

	/**
	 * Returns 0 whenever the exchange completes, whatever the HTTP status. On failure the fields
	 * keep their values from an earlier call, or their defaults on the first.
	 */
	public int httpsRequest(String data) {
		// Stays 34001 for ConnectException and any other SocketException, since those handlers do
		// not set it.
		int error = 34001;
		HttpsURLConnection conn = null;
		URL url = null;
        String protocol = "";
		// Maps the XASConfig version bits to a protocol name: 1 to TLSv1, 2 to TLSv1.1 and 4 to
		// TLSv1.2. Any other value, such as the combined 3, falls back to the generic "TLS".
		if(XASConfig.getInstance().getTlsVersion() == 1) {
            protocol = "TLSv1";
        }
        else if(XASConfig.getInstance().getTlsVersion() == 2) {
            protocol = "TLSv1.1";
        }
        else if(XASConfig.getInstance().getTlsVersion() == 4) {
            protocol = "TLSv1.2";
        }
        else {
            protocol = "TLS";
        }

        Log.d(TAG, " TLS Platform Module");
        Log.d(TAG, " TLS Version " + protocol);
        Log.w(TAG, " TLS Version " + protocol);

            try
            {    
                String device_id = data;
                // data goes into the query string exactly as given, so it must already be
                // URL-safe.
                url=  new URL(urlString + "?data=" + device_id );
                
                conn = (HttpsURLConnection)url.openConnection();
                SSLContext sslContext = SSLContext.getInstance(protocol);
                // Null key and trust managers mean the platform defaults are used; only the
                // protocol version is chosen here.
                sslContext.init(null, null, null);
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform default verifier, so hostname checking behaves
                        // as it would without this wrapper.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }});
                conn.setRequestMethod("GET"); //default : GET
                //문서 타입 지정 
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("User-Agent", "XecureAppShield/1.0 (\"XAS_OS\"; ko-KR)");
                conn.setRequestProperty("Keep-alive" , " *");  

                //타임아웃 지속시간 지정                
                conn.setConnectTimeout(40*1000);
                conn.connect();

                StringBuilder sb = new StringBuilder();
                // For any status other than 200 no body is read, so resData is "" and resBodyLen
                // is 0, while httpStatusCode still records the status.
                if(conn.getResponseCode() == HttpsURLConnection.HTTP_OK)
                {
                	InputStream responseBody = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));
                    String line;

                    while ( (line = rd.readLine()) != null)
                    {
                        // readLine strips line endings, and this restores one '\n' per line; a
                        // body "ab\r\nc" is stored as "ab\nc\n" with resBodyLen 5.
                        sb.append(line + '\n');
                    }
                    rd.close();
                    responseBody.close(); 
                    
                }
                resData = sb.toString();
                resBodyLen = sb.length();
                httpStatusCode = conn.getResponseCode();
                resHeaderField = conn.getHeaderField(0);
                // Also disconnected in finally, which covers the exception paths that skip this
                // line.
                conn.disconnect();
                error = 0;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                error = 36003;
            } catch (ConnectException e) {
       		    e.printStackTrace();
            } catch (UnknownHostException e) {            	
                e.printStackTrace();
                error = 36003;
            } catch (ProtocolException e) {
                e.printStackTrace();
                error = 36003;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                error = 34007;
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (SSLException e) {
                e.printStackTrace();
                error = 36006;
            } catch (Exception e) {
                e.printStackTrace();
                error = 34000;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

        Log.w(TAG, "httpsRequest resultCode :" + error);
		return error;
	}
}
