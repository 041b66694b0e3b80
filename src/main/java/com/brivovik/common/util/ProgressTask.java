/*
 * Shows a spinner ProgressDialog for as long as the task runs, and the task runs until it is
 * cancelled. Call setProgress before execute, because onPreExecute builds the dialog from its
 * context, title and message. When cancelable, cancelling the dialog cancels the task, which then
 * notifies the callback and dismisses the dialog.
 */
package com.brivovik.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class ProgressTask extends AsyncTask<Void, Integer, Void> {

	public Context context;
	public String title = "";
	public String message = "";

	public boolean cancelable = true;
	public ProgressDialog dialog = null;
	public ProgressCallback callback = null;

	/**
	 * 프로그레스 화면을 설정한다.
	 * @param context
	 * @param title
	 * @param message
	 * @param cancelable 화면을 닫을 수 있는지 여부를 설정한다.  
	 */
	public void setProgress(final Context context, String title, String message, boolean cancelable) {
		this.context = context;
	    this.title = title;
	    this.message = message;
	    this.cancelable = cancelable;
	}
	
	
	/**
	 * 콜백 함수를 설정한다. 
	 * @param callback
	 */
	public void setCallback(ProgressCallback callback) {
		this.callback = callback;
	}
	 
	@Override
	public final Void doInBackground(Void... params) {
		
		// 취소될 때까지 대기한다.
		while (true) {
			if (isCancelled()) {
				if (callback != null) {
					callback.onProgressCancel();
				}
				break;
			}
		}
		
		return null;
	}
	 
	@Override	public final void onCancelled() {
		super.onCancelled();
		if (dialog != null) {
			dialog.dismiss();
		}	
	}
	
	@Override	public final void onPostExecute(final Void unused) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	 
	@Override
	public final void onPreExecute() {
		dialog = new ProgressDialog(this.context);
		 
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 
		dialog.setTitle(this.title);
		dialog.setMessage(this.message);
		 
		if (cancelable == false) {
			 dialog.setCancelable(false);
		} else {
			 dialog.setCancelable(true);
			 // When the user cancels the dialog, cancel(true) ends the loop in doInBackground and
			 // leads to onCancelled dismissing the dialog.
			 final ProgressTask task = this;

			 final DialogInterface.OnCancelListener cancelEvent = new DialogInterface.OnCancelListener() {
			        public void onCancel(final DialogInterface dialog) {
			        	task.cancel(true);
			        }
			 };			 
			 dialog.setOnCancelListener(cancelEvent);
		}
		 
		dialog.show();
		super.onPreExecute();
	}

}
