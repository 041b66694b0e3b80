/*
 * Keeps a single five-minute inactivity countdown alive. The constructor starts the first
 * InactivityTask, and each onActivity call cancels the running task and launches a fresh one on
 * the executor built by AsyncTaskExecManager. Both methods lock on the timer, so only one task is
 * tracked at a time.
 */
package app.scan;

import android.app.Activity;

import oz.util.barcode.client.android.common.executor.AsyncTaskExecInterface;
import oz.util.barcode.client.android.common.executor.AsyncTaskExecManager;

public final class InactivityTimer {
    public static final int DEFAULT_FLAG = 0;
    public final Activity activity;
    public final AsyncTaskExecInterface executor;
    public InactivityTask inactivityTask;
    public final InactivityWatchdog batteryReceiver;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.executor = (AsyncTaskExecInterface) new AsyncTaskExecManager().build();
        this.batteryReceiver = new InactivityWatchdog(this, 0);
        onActivity();
    }

    public final void cancelTask() {
        synchronized (this) {
            if (this.inactivityTask != null) {
                // cancel(true) interrupts the sleeping task so it ends without finishing the
                // activity; clearing the field makes a second cancel do nothing.
                this.inactivityTask.cancel(true);
                this.inactivityTask = null;
            }
        }
    }

    public final void onActivity() {
        synchronized (this) {
            cancelTask();
            this.inactivityTask = new InactivityTask(this);
            this.executor.execute(this.inactivityTask);
        }
    }
}
