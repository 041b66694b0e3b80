/*
 * Runs AppIronExpress.verifyApp on a new thread against the host and port of
 * GetHtmlData.serverUrl. The outcome reaches the handler as message 0 carrying an AuthResult.
 * success is true only when verifyApp returns normally; an exception of either kind leaves it
 * false and fills errorCode instead. Each call to execute sends exactly one message.
 */
package lib.app.core.support.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.eltenor.appironexpress.AppIronException;
import com.eltenor.appironexpress.AppIronExpress;
import com.eltenor.appironexpress.AppIronResult;

import kr.go.cyrolor.android.MainActivity;
import kr.go.cyrolor.android.network.GetHtmlData;
import lib.app.core.support.model.AuthResult;

/** The older main screen's AppIron check, against the app's server: posts an AuthResult to the handler. */
public class AppIronCheckTask {
    private final Context context;
    private final Handler handler;

    public AppIronCheckTask(Context context, Handler handler, MainActivity activity) {
        this.context = context;
        this.handler = handler;
    }

    public void execute() {
        new Thread(() -> {
            AuthResult authResult = new AuthResult();
            try {
                Uri server = Uri.parse(GetHtmlData.serverUrl());
                // A server URL with no explicit port gives -1 from getPort.
                AppIronResult result = new AppIronExpress(context, server.getHost(), server.getPort()).verifyApp();
                authResult.success = true;
                authResult.sessionId = result.getDeviceId();
                authResult.authToken = result.getToken();
            } catch (AppIronException e) {
                // The library's numeric error code, stored as text.
                authResult.errorCode = String.valueOf(e.getErrorCode());
            } catch (Exception e) {
                authResult.errorCode = e.toString();
            }
            // The handler's looper decides which thread reads the result, which travels in the
            // message's obj.
            handler.sendMessage(handler.obtainMessage(0, authResult));
        }).start();
    }
}
