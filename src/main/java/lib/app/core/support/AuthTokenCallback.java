/*
 * Takes the server's reply about the token from HttpRequestTask and passes the outcome to
 * MainActivity.handleAuthResult. A null reply, or one that is not JSON with a resultCode, leaves
 * code null, which counts as not verified.
 */
package lib.app.core.support;

import org.json.JSONObject;

import kr.go.cyrolor.android.MainActivity;
import lib.app.core.support.model.AuthResult;
import lib.app.core.support.net.HttpRequestTask;

/** The server's answer to the AppIron token: resultCode "0" keeps the token and goes on, else the error code is shown. */
public class AuthTokenCallback implements HttpRequestTask.ResponseListener {
    private final MainActivity activity;
    private final AuthResult result;

    public AuthTokenCallback(MainActivity activity, AuthResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onResponse(String obj) {
        String code;
        try {
            code = new JSONObject(obj).getString("resultCode");
        } catch (Exception e) {
            code = null;
        }
        // The constant comes first, so a null code gives false instead of throwing.
        boolean verified = "0".equals(code);
        if (verified) {
            MainActivity.saveToken(activity, result.authToken);
        } else {
            // On failure, the server's code, or null if the reply could not be read, replaces any
            // error code the result already held.
            result.errorCode = code;
        }
        MainActivity.handleAuthResult(activity, verified, result);
    }
}
