/*
 * Tracks whether a headset is plugged in by listening for one broadcast action and keeping the
 * last reported state in a shared singleton. getInstance creates the receiver lazily with a
 * context, register binds it to that context, and onReceive updates plugged. unregister detaches
 * it, resets plugged, and clears both the singleton and the context, so the next getInstance call
 * builds a new receiver.
 */
package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvivio.nfilter.Extras;

public class HeadSetIntentReceiver extends BroadcastReceiver {

	public static HeadSetIntentReceiver instance = null;
	/**
	 * Only setRegistered changes this flag, because register and unregister leave it alone, so
	 * callers must keep it in step themselves.
	 */
	public boolean registered;
	public boolean plugged;
	public Context context;

	public HeadSetIntentReceiver() {
		registered = false;
		plugged = false;
	}

	public HeadSetIntentReceiver(Context context) {
		this();
		this.context = context;
	}

	/**
	 * Once an instance exists, the context passed on later calls is ignored.
	 */
	public static synchronized HeadSetIntentReceiver getInstance(Context context) {
		if (null == instance) {
			instance = new HeadSetIntentReceiver(context);
		}

		return instance;
	}

	public void unregister() {
		try {
			if(null != this.context) context.unregisterReceiver(this);
		} catch(Exception e) {}
		plugged = false;
		instance = null;
		context = null;
	}
	
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean getRegistered() {
		return registered;
	}

	public void register() {
		// 이어폰을 연결했을 때와 해제했을 때를 감지하기 위하여 브로드캐스트 리시버를 생성해야 된다.
		IntentFilter broadcastFilter = new IntentFilter(SecurityHelper.xorDecode(""));
		// After unregister the context is null, so calling register again on the same object
		// throws NullPointerException.
		context.registerReceiver(this, broadcastFilter);
	}

	public boolean getPlugged() {
		return plugged;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(SecurityHelper.xorDecode(""))) {
			// A missing extra reads as -1, and any value other than 0 or 1 leaves plugged
			// unchanged.
			int state = intent.getIntExtra(Extras.decode(""), -1);
			switch (state) {
			case 0:
				plugged = false;
				break;
			case 1:
				plugged = true;
				break;
			}
		}
	}
}
