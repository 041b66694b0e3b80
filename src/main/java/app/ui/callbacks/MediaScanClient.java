/*
 * Asks the system media scanner to scan one file. The constructor connects at once, the connect
 * callback scans the path with a null MIME type so the type is taken from the file extension, and
 * the completion callback disconnects.
 */
package app.ui.callbacks;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public String path;
    public MediaScannerConnection connection;

    public MediaScanClient(Context context, String path) {
        this.path = path;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        this.connection.scanFile(this.path, null);
    }

    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        this.connection.disconnect();
    }
}
