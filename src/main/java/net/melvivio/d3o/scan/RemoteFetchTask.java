/*
 * Fetches a version value from the server address given as the task's first parameter, formats it,
 * and publishes it through BEngineHelper's static server-version setters. downloadVersion reads a
 * single buffer from the connection, takes a little-endian int from it and reshapes its decimal
 * digits. doInBackground then stores the result, clears the pending flag and returns it. The
 * helper is held weakly, and a collected helper yields an empty result.
 */
package net.melvivio.d3o.scan;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.provide.Const;

public class RemoteFetchTask extends UsableAsyncTask<String, Void, String> {

    /**
     * Weak, so the task does not keep the helper alive; the helper is read only for its timeout
     * setting.
     */
    public WeakReference<BEngineHelper> helperRef;
    /**
     * Last string produced by doInBackground, null until that has run.
     */
    public String lastResult = null;

    public RemoteFetchTask(BEngineHelper helperRef) {
        this.helperRef = new WeakReference<>(helperRef);
    }

    /**
     * Returns the formatted version string, or an empty string when the helper is gone, the
     * address is malformed or the connection fails. A value too short to reshape comes back as its
     * plain digits, because the exception leaves the earlier assignment in place.
     */
    private String downloadVersion(String address) {
        BEngineHelper helper = helperRef.get();
        String result = "";
        if (helper == null) return result;

        InputStream in = null;
        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            if (url != null) {
                URLConnection conn = url.openConnection();
                // Connect timeout is half the helper's update limit and read timeout a quarter,
                // both in milliseconds. Example: a 20 second limit gives 10000 ms to connect and
                // 5000 ms to read.
                conn.setConnectTimeout(BEngineHelper.getUpdateMaxSecondsFor(helper) * 1000 / 2);
                conn.setReadTimeout(BEngineHelper.getUpdateMaxSecondsFor(helper) * 1000 / 2 / 2);
                in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                // A single read, so only the bytes that first read returns, at most 1024, are
                // examined.
                int readCount = ((in != null) ? in.read(buffer) : 0);
                if (readCount >= 4) {
                    byte[] tmp = buffer;

                    // Reads the four bytes at offsets 4 to 7 as a little-endian int. Example:
                    // bytes 01 00 00 00 give 1.
                    int tmp2 = ByteBuffer.wrap(tmp, 4, 8).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    result = String.valueOf(tmp2);
                }
                // Puts a decoded string between the first eight digits and the next two. Fewer
                // than ten digits throw IndexOutOfBoundsException, which the catch logs.
                result = result.substring(0, 8) + Const.decodeXorString("") + result.substring(8,10);
            }
        }catch (IndexOutOfBoundsException| IOException| NullPointerException e){
            DXLog.LOGE(ScanResult.decodeString(""), e.getMessage());
        } finally {

            // Closes the stream whether or not the read succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public String doInBackground(String... params) {
        String serverUrl = params[0];

        // Publishes the result before clearing the pending flag, so the result is already set by
        // the time the flag is cleared.
        lastResult = downloadVersion(serverUrl);
        BEngineHelper.setServerVersionResult(lastResult);
        BEngineHelper.setServerVersionPending(false);

        return lastResult;
    }
}
