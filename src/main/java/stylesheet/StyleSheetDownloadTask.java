/*
 * Fetches a stylesheet in the background: the first argument is appended directly to serverUrl,
 * the connection gets a two-second connect timeout, and FileManager reads the response body into
 * bytes using the download's context. A malformed URL or an I/O failure is logged and yields null
 * instead of bytes.
 */
package stylesheet;

import android.os.AsyncTask;
import android.util.Log;

import com.brivovik.common.stylesheet.StyleSheetDownload;
import com.brivovik.common.util.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class StyleSheetDownloadTask extends AsyncTask<String, Void, byte[]> {
    /** The stylesheet server: a setting, pointed at this machine. */
    public static String serverUrl = "http://127.0.0.1:8080";

    public final StyleSheetDownload download;

    public StyleSheetDownloadTask(StyleSheetDownload download) {
        this.download = download;
    }

    @Override
    public final byte[] doInBackground(String... params) {
        try {
            // Only params[0] is used, and it needs its own leading separator, because nothing is
            // inserted between it and serverUrl.
            URL url = new URL(serverUrl + params[0]);
            URLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded; no read timeout is set.
            urlConnection.setConnectTimeout(2000);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            return FileManager.readFile(this.download.context, inputStream);
        } catch (MalformedURLException e) {
            Log.e("com.brivovik.common.stylesheet.StyleSheetDownload", "", e);
            return null;
        } catch (IOException e) {
            Log.e("com.brivovik.common.stylesheet.StyleSheetDownload", "", e);
            return null;
        }
    }
}
