package com.plugin.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a push notification: hands the push to the page and brings the app forward.
 */
public class PushHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getBundleExtra("pushBundle");
		if (extras != null) {
			extras.putBoolean("foreground", false);
			extras.putBoolean("coldstart", !PushPlugin.inForeground);
			PushPlugin.sendExtras(extras);
		}
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(launch);
		}
		finish();
	}
}
