/*
 * An Android background task that sends one HTTP request through HttpConnectUtil and hands the
 * response text to a callback on the UI thread. If a context was given through setProgress, a
 * spinner dialog is shown while the request runs, and cancelling a cancelable dialog cancels the
 * task. The in-flight connection is held in httpConnectUtil so that onCancelled can close it.
 */
package com.brivovik.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.log.LogUtil;

import java.net.URL;
import java.util.Map;

public class NetWorkTask extends AsyncTask<NetWrorkTaskParam, String, String> {

	public NetWorkCallback callback = null;
	public Context context = null;
	public String title = "";
	public String message = "";
	public boolean cancelable = true;

	public ProgressDialog progressDialog = null;
	public HttpConnectUtil httpConnectUtil = null;

	public NetWorkTask() {
		super();
	}

	public void setCallback(NetWorkCallback callback) {
		this.callback = callback;
	}

	public void setProgress(Context context, String title, String message, boolean cancelable) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.cancelable = cancelable;
	}

	/**
	 * Clears any connection or dialog left over from an earlier run. With no context set, the
	 * request runs without a dialog.
	 */
	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		if (httpConnectUtil != null) {
			httpConnectUtil.disconnect();
			httpConnectUtil = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (context == null) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		if (cancelable == false) {
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setCancelable(true);
			final NetWorkTask task = this;
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Passing true allows the worker thread to be interrupted as well as marking
					// the task cancelled.
					task.cancel(true);
				}
			});
		}
		progressDialog.show();
	}

	@Override
	public final String doInBackground(NetWrorkTaskParam... params) {
		String html = null;
		if ((params != null) && (params[0] != null)) {
			String url = params[0].getUrl();
			String method = params[0].getMethod();
			String userAgent = params[0].getUserAgent();
			Map<String, Object> paramMap = params[0].getParams();
			if (isCancelled()) {
				Log.d("NetWorkTask", "doInBackground cancelled");
			} else {
				httpConnectUtil = new HttpConnectUtil();
				try {
					html = httpConnectUtil.request(new URL(url), method, userAgent, paramMap);
				} catch (Exception e) {
					LogUtil.logError(e, new StringBuilder("HttpConnectUtil.request"), "NetWorkTask");
					html = "";
				}
				httpConnectUtil.disconnect();
				httpConnectUtil = null;
			}
		}
		return html;
	}

	@Override
	public final void onPostExecute(String html) {
		super.onPostExecute(html);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (callback != null) {
			callback.onResultCallback(html);
		}
	}

	@Override
	public final void onCancelled() {
		super.onCancelled();
		if (httpConnectUtil != null) {
			httpConnectUtil.disconnect();
			httpConnectUtil = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
