/*
 * Hands a single string argument from the web layer to the activity's nFilter object, together
 * with the shared MainActivity.webView and the value 1; any other action is answered with
 * resultCode "1".
 */
package kr.go.cyrolor.android.plugin;

import kr.go.cyrolor.android.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFilterPlugin extends CordovaPlugin {
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final MainActivity ctx = (MainActivity) cordova.getActivity();
        JSONObject resultObj = new JSONObject();

        if ("showNFilter".equals(action)) {
            resultObj.put("resultCode", "0");
            // Success is sent before the argument is read, so a missing argument throws
            // JSONException after the caller was already told resultCode "0".
            callbackContext.success(resultObj);

            String param = args.getString(0);
            ctx.nFilter.setOnNFilter(MainActivity.webView, param, 1);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }
}
