/*
 * Reports the app's package name with a fixed version name and version code to the web layer; any
 * other action gets resultCode "1".
 */
package kr.go.cyrolor.android.plugin;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionPlugin extends CordovaPlugin {

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        Activity ctx = cordova.getActivity();
        JSONObject resultObj = new JSONObject();

        if ("getVersion".equals(action)) {
            resultObj.put("packageName", ctx.getPackageName());
            // Both are literals rather than values from the package manager, so they do not follow
            // the installed build and change only when edited here.
            resultObj.put("versionName", "3.8.7");
            resultObj.put("versionCode", 151);
            resultObj.put("resultCode", "0");

            callbackContext.success(resultObj);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }
}
