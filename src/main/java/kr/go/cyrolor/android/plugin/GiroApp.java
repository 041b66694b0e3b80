/*
 * Bridges the web layer to an external app whose package name comes from the GIRO_PKG_NAME string
 * resource. checkGiroApp asks the package manager for that package, sendGiroApp turns the first
 * argument's JSON fields into a query string on a custom-scheme URI and launches it, and
 * moveGiroApp opens the store listing for the package. The host activity must be MainActivity,
 * since every call casts to it.
 */
package kr.go.cyrolor.android.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Iterator;

import kr.go.cyrolor.android.MainActivity;
import kr.go.cyrolor.android.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiroApp extends CordovaPlugin {

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final MainActivity ctx = (MainActivity) cordova.getActivity();
        JSONObject resultObj = new JSONObject();

        if ("checkGiroApp".equals(action)) {
            PackageManager pm = ctx.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent; both
                // outcomes are reported as success and differ only in resultCode.
                pm.getPackageInfo(ctx.getString(R.string.GIRO_PKG_NAME), PackageManager.GET_ACTIVITIES);
                resultObj.put("resultCode", "0"); // 존재
                callbackContext.success(resultObj);

            } catch (PackageManager.NameNotFoundException error) {
                resultObj.put("resultCode", "1"); // 미설치
                callbackContext.success(resultObj);
            }
            return true;
        }
        else if ("sendGiroApp".equals(action)) {
            if (args.length() > 0) {
                JSONObject obj = args.getJSONObject(0);
                Iterator<String> keys = obj.keys();
                StringBuilder sb = new StringBuilder();
                sb.append("kftc-android-giro://CYROLOR_PAY");
                sb.append("?");
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!key.equals("TYPE")) {
                        sb.append(key).append("=").append(Uri.encode(String.valueOf(obj.get(key)))).append("&");
                    }
                }
                // drop the trailing "&" (or the "?" when there are no parameters)
                String zpayUrl = sb.toString().substring(0, sb.toString().length() - 1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(zpayUrl));

                // These reads throw JSONException when TYPE is not an integer or GIRO_RN is
                // missing, which stops the call before the activity is started.
                obj.getInt("TYPE");
                obj.getString("GIRO_RN");
                try {
                    // Started on the activity directly, so the result goes to MainActivity's
                    // onActivityResult with request code 0 rather than to this plugin.
                    ctx.startActivityForResult(intent, 0);

                } catch (ActivityNotFoundException error) {
                    resultObj.put("resultCode", "-1");
                    callbackContext.error(resultObj);
                    return false;
                }
            }
            return true;

        }
        else if ("moveGiroApp".equals(action)) {
            String pkgName  = ctx.getString(R.string.GIRO_PKG_NAME);
            Intent intent   = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            ctx.startActivity(intent);

            resultObj.put("resultCode", "0");
            callbackContext.success(resultObj);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }
}
