/*
 * Unlike cordova-plugin-device, getDeviceInfo here omits isVirtual and serial and always reports
 * platform Android, never amazon-fireos.
 */
package org.apache.cordova.device;

import android.os.Build;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for cordova-plugin-device (not served): loaded at start, it keeps the device's ANDROID_ID as uuid. */
public class Device extends CordovaPlugin {
    public static String uuid;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        uuid = Settings.Secure.getString(cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!"getDeviceInfo".equals(action)) return false;
        JSONObject info = new JSONObject();
        info.put("uuid", uuid);
        info.put("version", Build.VERSION.RELEASE);
        info.put("platform", "Android");
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        callbackContext.success(info);
        return true;
    }
}
