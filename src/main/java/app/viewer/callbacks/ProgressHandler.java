/*
 * Runs on the progress thread's looper and, on message 0, copies the owner's current message
 * string into its dialog; other codes are ignored.
 */
package app.viewer.callbacks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

public final class ProgressHandler extends Handler {
    public final ProgressThread owner;

    public ProgressHandler(final ProgressThread owner) {
        super();
        this.owner = owner;
    }
    
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            final ProgressDialog progressDialog = this.owner.progressDialog;
            // The dialog is null until the owner's run method creates it.
            if (progressDialog != null) {
                progressDialog.setMessage((CharSequence)this.owner.message);
            }
        }
    }
}
