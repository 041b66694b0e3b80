/*
 * Shows a non-cancelable spinner dialog from its own looper thread: run prepares a looper, creates
 * the handler and dialog, then loops until the looper is quit. To change the text, set message and
 * send message 0 to handler, as ProgressPingRunnable does.
 */
package app.viewer.callbacks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import text.StringBuilderFactory;

public final class ProgressThread extends Thread {
    public Context context;
    public String message;
    public ProgressHandler handler;
    
    public Looper looper;
    public ProgressDialog progressDialog;

    public ProgressThread(final Context context, final String message) {
        super();
        this.context = context;
        this.message = message;
        // Daemon, so a still-running loop does not keep the process alive.
        this.setDaemon(true);
    }
    
    public final void run() {
        try {
            Looper.prepare();
            // Created after Looper.prepare, so the handler binds to this thread's looper.
            this.handler = new ProgressHandler(this);
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.setMessage(this.message);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
        catch (Throwable t) {
            final StringBuilder append = StringBuilderFactory.create("Error=");
            append.append(t.getLocalizedMessage());
            Log.e("OZViewer", append.toString(), t);
        }
        // Public so another thread can quit the loop; cleared if the loop throws.
        this.looper = Looper.myLooper();
        try {
            Looper.loop();
        }
        catch (Throwable t2) {
            this.looper = null;
        }
        // Clearing handler makes later pings no-ops.
        this.handler = null;
    }
}
