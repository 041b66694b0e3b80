package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// runs doWork on a background thread; the handler then brings the result to the UI thread
public abstract class HandlerWorker implements Workable {
	public final Context context;
	public final Handler handler;

	public HandlerWorker(Context c) {
		this.context = c;
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				doHandleMsg(msg);
				updateGUI();
			}
		};
	}

	public void StartWork(boolean iscmvp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				doWork();
			}
		}).start();
	}

	public abstract void doHandleMsg(Message msg);
}
