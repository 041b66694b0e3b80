/*
 * Handles GCM callbacks for the push plugin. On registration it sends the token and device id to a
 * server, stores a push flag and a timestamp in the AGREE_PREF preferences, and forwards a
 * registered event to PushPlugin. Unregistration clears that flag. If the app is in the
 * foreground, an incoming message's extras go straight to PushPlugin. Otherwise, when the message
 * text is non-empty, it posts a notification that opens PushHandlerActivity and may briefly wake
 * the screen. Errors are only logged.
 */
package com.plugin.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import lib.app.core.support.net.HttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.go.cyrolor.android.R;

import org.apache.cordova.device.Device;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Static, so it keeps the last lock created in onMessage across calls.
	 */
	private static PowerManager.WakeLock wakeLock;

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	public void onRegistered(Context context, String regId) {

		Log.v("GCMIntentService", "onRegistered: " + regId);

		JSONObject json;

		try {
			json = new JSONObject().put("event", "registered");
			json.put("regid", regId);

			Log.v("GCMIntentService", "onRegistered: " + json.toString());

			// A JSONException from either put call above skips the upload, the preference writes
			// and the plugin event together.
			sendTokenToServer(regId, context);

			SharedPreferences sf = context.getSharedPreferences("AGREE_PREF",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sf.edit();
			editor.putBoolean("PUSH", true);

			SimpleDateFormat sdfNow = new SimpleDateFormat("");
			String time = sdfNow.format(new Date());
			editor.putString("PUSH_DT", time);
			editor.commit();

			// The event is forwarded only after the preferences are committed.
			PushPlugin.sendJson(json);

		} catch (JSONException e) {
			// No message to the user is
			// sent, JSON failed
			Log.e("GCMIntentService", "onRegistered: JSON exception");
		}
	}

	public final void sendTokenToServer(String regId, Context context) {
		HttpRequestTask t = new HttpRequestTask(context,
				"https://push.example/app/device/regToken");

		t.params.put("pushToken", regId);
		t.params.put("deviceId", Device.uuid);
		t.params.put("pushRecvYn", "");

		t.request();
	}

	@Override
	public void onUnregistered(Context context, String regId) {
		Log.d("GCMIntentService", "onUnregistered - regId: " + regId);
		SharedPreferences sf = context.getSharedPreferences("AGREE_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		// Only the flag is cleared, so PUSH_DT still holds the time of the last registration.
		editor.putBoolean("PUSH", false);
		editor.commit();
	}

	@Override
	public void onMessage(Context context, Intent intent) {

		Log.d("GCMIntentService", "onMessage - context: " + context);

		// Extract the payload from the message
		Bundle extras = intent.getExtras();
		// A message that has no extras is dropped without any log or notification.
		if (extras != null) {

			Log.d("GCMIntentService", "asdf : PushPlugin.isInForeground() : " + PushPlugin.inForeground);

			// if we are in the foreground, just surface the payload, else post
			// it to the statusbar
			if (PushPlugin.inForeground) {

				Log.d("GCMIntentService", "");
				// The foreground flag is set in both branches, so whoever later reads the bundle,
				// here or through pushBundle, can tell how the message arrived.
				extras.putBoolean("foreground", true);
				PushPlugin.sendExtras(extras);
			} else {
				Log.d("GCMIntentService", "asdf : notisInForeground");
				extras.putBoolean("foreground", false);

				Log.d("GCMIntentService", "asdf extras.getString(\"message\"): " + extras.getString("message"));

				// Send a notification if there is a message
				if (extras.getString("message") != null
						&& extras.getString("message").length() != 0) {
					Log.d("GCMIntentService", "");
					Log.d("GCMIntentService", "");
					
					NotificationManager notificationManager = (NotificationManager) this
							.getSystemService(Context.NOTIFICATION_SERVICE);
					PackageManager packageManager = this.getPackageManager();
					ApplicationInfo applicationInfo = this.getApplicationInfo();
					CharSequence applicationName = packageManager
							.getApplicationLabel(applicationInfo);
					String appName = (String) applicationName;

					Intent notificationIntent = new Intent(this,
							PushHandlerActivity.class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra("pushBundle", extras);

					// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
					// PendingIntent. Its pushBundle is therefore replaced by the latest message's
					// extras.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					int defaults = Notification.DEFAULT_ALL;

					// A numeric defaults value from the payload replaces DEFAULT_ALL. A
					// non-numeric value such as "abc" is ignored, and DEFAULT_ALL stays.
					if (extras.getString("defaults") != null) {
						try {
							defaults = Integer
									.parseInt(extras.getString("defaults"));
						} catch (NumberFormatException e) {
						}
					}

					// the push channel the Firebase service also posts to (MyFBMessageService)
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// Notification channels exist only from API 26. Creating one that already
						// exists keeps its current importance, so running this for every message
						// does not reset user changes.
						NotificationChannel channel = new NotificationChannel("my_channel_02", "fcm_nt", NotificationManager.IMPORTANCE_HIGH);
						channel.setDescription("push");
						channel.enableLights(true);
						notificationManager.createNotificationChannel(channel);
					}
					// setDefaults also sets FLAG_SHOW_LIGHTS when DEFAULT_LIGHTS is on
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_channel_02");
					mBuilder.setDefaults(defaults);

					mBuilder.setSmallIcon(R.drawable.noti_2);

					long when = System.currentTimeMillis();
					mBuilder.setWhen(when);
					mBuilder.setContentTitle(appName);
					mBuilder.setTicker(appName);
					mBuilder.setContentIntent(contentIntent);
					
					// decodeResource may return null. In that case scaling is skipped and a null
					// large icon is set.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

					// Below API 27 the large icon is scaled down to the
					// maximum notification large icon size.
					if (bitmap != null
							&& Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1
					) {
						Resources res = mBuilder.mContext.getResources();

						int width = res
								.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
						int height = res
								.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);

						if (bitmap.getWidth() > width
								|| bitmap.getHeight() > height) {

							// The scale factor is the smaller of the two ratios, so the result
							// fits both limits. For example, with 64x64 limits and a 128x96
							// bitmap, s = min(0.5, 0.667) = 0.5, giving 64x48. Math.max(1, …)
							// avoids dividing by a zero dimension.
							double s = Math.min(
									(double) width
											/ Math.max(1, bitmap.getWidth()),
									(double) height
											/ Math.max(1, bitmap.getHeight()));

							width = (int) Math.ceil(s * bitmap.getWidth());
							height = (int) Math.ceil(s * bitmap.getHeight());

							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
						}
					}

					mBuilder.setLargeIcon(bitmap);

					mBuilder.setAutoCancel(true);

					String message = extras.getString("message");
					if (message == null) {
						message = "<missing message content>";
					}

					mBuilder.setContentText(message);

					String msgcnt = extras.getString("");

					if (msgcnt != null) {
						mBuilder.setNumber(Integer.parseInt(msgcnt));
					}

					// The tag is the app name and the id is always 0, so each new message replaces
					// the previous notification rather than stacking.
					notificationManager.notify(appName, 0,	mBuilder.build());

					PowerManager pm = (PowerManager) context
							.getSystemService(Context.POWER_SERVICE);
					// A lock is taken only when the screen is off. ACQUIRE_CAUSES_WAKEUP turns the
					// screen on, and ON_AFTER_RELEASE keeps it lit a short while after release.
					if (!pm.isScreenOn()) {
						wakeLock = pm
								.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
										| PowerManager.ACQUIRE_CAUSES_WAKEUP
										| PowerManager.ON_AFTER_RELEASE,
										context.getClass().getSimpleName());
						wakeLock
								.acquire();
					}

					// The lock is released in the same call. The isHeld check keeps a lock left in
					// the static field by an earlier call from being released twice.
					if (wakeLock != null
							&& wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
			}
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("GCMIntentService", "onError - errorId: " + errorId);
	}

}
