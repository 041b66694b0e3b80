/*
 * Lets the web layer read or delete a token kept in private preferences, where both the file and
 * the key are named TOKEN_PREF; nothing here writes it. Recognized actions share the single
 * success call at the end, while unknown ones error out with resultCode "1".
 */
package kr.go.cyrolor.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifyTokenPlugin extends CordovaPlugin {
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final Activity ctx = cordova.getActivity();
        JSONObject resultObj = new JSONObject();

        if ("getToken".equals(action)) {
            SharedPreferences pref = ctx.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
            String tokenInfo = pref.getString("TOKEN_PREF", null);

            resultObj.put("resultCode", "0");
            // When no token is stored, tokenInfo is null, and org.json put with a null value
            // removes the key, so the reply then has no token field at all.
            resultObj.put("token", tokenInfo);

        } else if ("resetToken".equals(action)) {
            SharedPreferences pref = ctx.getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("TOKEN_PREF");
            editor.apply();

            resultObj.put("resultCode", "0");

        } else {
            resultObj.put("resultCode", "1");
            callbackContext.error(resultObj);
            return false;

        }

        callbackContext.success(resultObj);
        return true;
    }
}
