package oz.util.barcode.client.android.common.executor;

import android.os.AsyncTask;

/**
 * Builds the AsyncTaskExecInterface that runs tasks on the shared thread pool, so a long task
 * such as the inactivity countdown does not hold up other AsyncTasks.
 */
public final class AsyncTaskExecManager {

    public Object build() {
        return new AsyncTaskExecInterface() {
            @Override
            public void execute(AsyncTask task, Object... args) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            }
        };
    }
}
