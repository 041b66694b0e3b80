/*
 * Stores and reports a single consent flag through Cordova: checkAgree reads a boolean from the
 * private AGREE_PREF preferences, and agree sets it to true. Both reply with resultCode "0"; any
 * other action gets resultCode "1" as an error.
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

public class AgreePlugin extends CordovaPlugin {
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final Activity ctx = cordova.getActivity();
        JSONObject resultObj = new JSONObject();

        if ("checkAgree".equals(action)) {
            SharedPreferences pref = ctx.getSharedPreferences("AGREE_PREF", Context.MODE_PRIVATE);
            // Defaults to false, so a fresh install or cleared app data reports no consent.
            boolean agree = pref.getBoolean("AGREE_151", false);

            resultObj.put("resultCode", "0");
            resultObj.put("agree", agree);

            callbackContext.success(resultObj);
            return true;
        }
        else if ("agree".equals(action)) {
            SharedPreferences pref = ctx.getSharedPreferences("AGREE_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("AGREE_151", true);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a checkAgree right after this already sees true.
            editor.apply();

            resultObj.put("resultCode", "0");
            resultObj.put("agree", "0");
            callbackContext.success(resultObj);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }
}
