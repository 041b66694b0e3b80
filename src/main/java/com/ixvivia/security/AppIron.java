/*
 * Runs a native authentication check for one service and app on a worker thread and returns its
 * int result. authApp stores the app id and version in fields, starts a thread that calls authApp2
 * with the device maker and model, and joins it. It then rethrows any exception the thread
 * recorded. The static block loads both native libraries before any native method runs.
 */
package com.ixvivia.security;

import android.content.Context;
import android.os.Build;

public class AppIron {
	public Context mContext;
	public String mServiceName;
	public String mAppId;
	public String mAppVer;
	public int mRet = -1;
	public Exception mException;
	
	public AppIron(Context context, String serviceName) {
		mContext = context;
		mServiceName = serviceName;
	}
	
	public int authApp(String appId, String appVer) {
		try {
			mAppId = appId;
			mAppVer = appVer;
			// Cleared on each call so an exception from an earlier call is not rethrown.
			mException = null;
			
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						mRet = authApp2(mContext, mServiceName, mAppId, mAppVer, Build.MANUFACTURER, Build.MODEL);
					} catch (Exception e) {
						mException = e;
					}
				}
			});
			
			t.start();
			
			try {
				// join makes the worker's writes to mRet and mException visible here before they
				// are read.
				t.join();
			} catch (InterruptedException e) {
				throw e;
			}
			
			if (mException != null) {
				throw mException;
			}
			
			return mRet;
		} catch (Throwable thrown) {
			throw AppIron.<RuntimeException>sneakyThrow(thrown);
		}
	}
	
	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private native int authApp2(Context context, String serviceName, String appId, String appVer, String makerName, String modelName);
	public native String getSessionId();
	public native String getToken();
	public native String getLastError();
	public native String getVer();
	
	static {
		try {
			System.loadLibrary("MagicCrypto");
			System.loadLibrary("appiron-jni");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
