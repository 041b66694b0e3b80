/*
 * Sends message 0 so the progress thread refreshes its dialog text; does nothing while handler is
 * null.
 */
package app.viewer.callbacks;

import android.os.Handler;

public final class ProgressPingRunnable implements Runnable {
    public final ProgressThread owner;

    public ProgressPingRunnable(final ProgressThread owner) {
        this.owner = owner;
    }
    
    public final void run() {
        final Handler handler = this.owner.handler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
