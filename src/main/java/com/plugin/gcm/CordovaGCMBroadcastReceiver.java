/*
 * Points GCM's broadcast receiver at GCMIntentService in this package by returning its fully
 * qualified class name.
 */
package com.plugin.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class CordovaGCMBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	public String getGCMIntentServiceClassName(Context context) {
		return "com.plugin.gcm.GCMIntentService";
	}

}
