/*
 * Checks whether the device has a connected network, asks for Wi‑Fi to be turned on or off, and
 * tests off the main thread whether a URL answers with HTTP 200. chkUrlExists stores the caller's
 * id in the shared requestId, starts an UrlCheckTask carrying the same id, and the task later
 * hands the URL or null to the calling context. Since each call overwrites requestId, comparing it
 * with the id in a callback tells the latest check from older ones.
 */
package com.brivovik.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 네트워크를 관리하는 유틸리티입니다
 *
 */
public class NetworkUtil {
	/**
	 * One shared value for all tasks. It holds the id of the most recent chkUrlExists call;
	 * each task hands its callback the id it was started with.
	 */
	public static int requestId = 0;
	
	public static final class UrlCheckTask extends AsyncTask<String, Integer, String> {
		public	NetworkUtilCallback callback = null;
		private int reqId = 0;
		
		@Override
		public final void onCancelled() {
			super.onCancelled();		}
		
		@Override
		public final String doInBackground(String... params) {
			String result = null;
			if (params != null) {
				// Only the first argument is used; null or empty input skips the request and
				// returns null.
				if (params[0] != null && params[0].length() >= 1) {
					HttpURLConnection uc = null;
			        try {
			        	uc = (HttpURLConnection) new URL(params[0].toString()).openConnection();
		        		if (uc != null) {
		            		uc.setConnectTimeout(10000); // 10 sec.
		            		uc.setUseCaches(false);
		            		
		            		int responseCode = uc.getResponseCode();
		            		// Only status 200 counts; 404, 500 or a thrown error leave result
		            		// null, and on success the URL string itself is returned rather than a
		            		// flag.
		            		if(responseCode == HttpURLConnection.HTTP_OK){
		            			result = params[0];
		            		}
			        	}
			        } catch(Exception e) {
			        	Log.e(NetworkUtil.class.getName(), "" + e.getMessage());
			        } finally {
			        	try {
							uc.disconnect();
						} catch (Exception e2) {
							// 연결을 닫지 못하면 결과 없이 반환한다.
							return null;
						}
			        }
				}
			}
			return result;
		 }
		
		@Override
		public final void onPostExecute(String result) {
			super.onPostExecute(result);
			// Without a callback the result is dropped. reqId is the id this task started with,
			// which differs from requestId once a later check has begun.
			if (callback != null) {
				cancel(true);
				callback.onResultCallback(result, reqId);
			}
		}
		
		
	}
	
	/**
	 * 인터넷 접속이 되는지 확인한다.
	 * @return
	 */
	public static boolean chkNetStatus(Context context){
		boolean status = false;
		
	    ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Only Wi‑Fi and mobile count here, with Wi‑Fi tested first; isNetworkAvailable below
	    // looks at every network the manager reports.
	    if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
	        status = true;
	    }else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()){
	        status = true;
	    }else{
	        status = false;
	    }
	    return status;
	}
	
	/**
	 * 네트워크를 사용할 수 있는지 검사한다.
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The first network in CONNECTED state gives true; a missing service or an
                    // empty or missing list gives false.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	/**
	 * WIFI 설정 상태를 변경한다.
	 * @param b
	 * @return
	 */
	public static boolean setWifiStatus(Context context, boolean b) {
		WifiManager wfm = null;

		boolean result = false;
		wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wfm != null) {
			result = wfm.setWifiEnabled(b);
		}

		return result;
	}

	
	/**
	 * URL 주소를 체크한다.
	 * @param urlString
	 */
	public static void chkUrlExists(Context context, String urlString, int reqid) {
		requestId = reqid;
		UrlCheckTask task = new UrlCheckTask();
		task.reqId = reqid;
		// The context itself receives the result, so it must implement NetworkUtilCallback or this
		// cast throws ClassCastException before the task starts.
		task.callback = (NetworkUtilCallback) context;
		task.execute(urlString);
	}
	
}
