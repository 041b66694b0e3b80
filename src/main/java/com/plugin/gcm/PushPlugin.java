package com.plugin.gcm;

import android.os.Bundle;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands GCM events to the page: each event is passed as JSON to the page's event callback
 * ("ecb", given by the "register" action). Extras that arrive while no page is there wait for it.
 */
public class PushPlugin extends CordovaPlugin {
	public static boolean inForeground = false;

	private static CordovaWebView gWebView;
	private static String gECB;
	private static Bundle gCachedExtras;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		gWebView = webView;
		inForeground = true;
	}

	@Override
	public boolean execute(String action, org.json.JSONArray data, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		if (!"register".equals(action)) return false;
		gECB = data.getJSONObject(0).getString("ecb");
		callbackContext.success();
		if (gCachedExtras != null) {
			sendExtras(gCachedExtras);
			gCachedExtras = null;
		}
		return true;
	}

	public static void sendJson(JSONObject json) {
		if (gWebView != null && gECB != null) {
			gWebView.sendJavascript("javascript:" + gECB + "(" + json.toString() + ")");
		}
	}

	/**
	 * The extras as a "message" event: message, msgcnt and foreground at the top, the rest under
	 * payload.
	 */
	public static void sendExtras(Bundle extras) {
		if (extras == null) return;
		if (gWebView == null || gECB == null) {
			gCachedExtras = extras;
			return;
		}
		try {
			JSONObject json = new JSONObject().put("event", "message");
			JSONObject payload = new JSONObject();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (key.equals("message") || key.equals("msgcnt") || key.equals("foreground") || key.equals("coldstart")) {
					json.put(key, value);
				} else {
					payload.put(key, value);
				}
			}
			json.put("payload", payload);
			sendJson(json);
		} catch (JSONException e) {
			android.util.Log.e("PushPlugin", "extras to JSON failed", e);
		}
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		inForeground = false;
	}

	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		inForeground = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		inForeground = false;
		gWebView = null;
	}
}
