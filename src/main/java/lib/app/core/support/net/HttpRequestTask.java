/*
 * Callers fill params and set responseListener, then call request; each call starts its own thread
 * and its own OkHttpClient. params must stay unchanged after request, because the worker thread
 * reads it. responseListener is read when the reply is delivered, not when request starts.
 */
package lib.app.core.support.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.zenrinix.push.tg1st_push_library.request.data.RequestSendData;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts params as a form to the url off the main thread and hands the reply's text (null on failure) to responseListener on the main thread. */
public class HttpRequestTask {
    public interface ResponseListener {
        void onResponse(String obj);
    }

    /**
     * A plain HashMap, so fields appear in the body in its iteration order, not in insertion
     * order.
     */
    public final Map<String, String> params = new HashMap<>();
    public ResponseListener responseListener;
    private final String url;

    public HttpRequestTask(Context context, String url) {
        this.url = url;
    }

    public void request() {
        // Created on the calling thread but bound to the main looper, so delivery happens on the
        // main thread whatever thread calls request.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String reply = null;
            // Keys and values are laid out in pairs for RequestSendData; for example, {id=7}
            // becomes ["id", "7"].
            String[] keyValues = new String[params.size() * 2];
            int index = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                keyValues[index++] = entry.getKey();
                keyValues[index++] = entry.getValue();
            }
            RequestBody body = RequestBody.create(new RequestSendData().getData(keyValues),
                    MediaType.get("application/x-www-form-urlencoded; charset=utf-8"));
            // try-with-resources closes the response and its body even if reading fails. Non-2xx
            // replies still deliver their body text, because only exceptions are caught.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                reply = response.body().string();
            } catch (Exception e) {
                // A network or reading error leaves reply null, and the listener receives that
                // null as the failure signal.
                e.printStackTrace();
            }
            // Copied into an effectively final local so the lambda can capture it.
            String result = reply;
            handler.post(() -> {
                if (responseListener != null) responseListener.onResponse(result);
            });
        }).start();
    }
}
