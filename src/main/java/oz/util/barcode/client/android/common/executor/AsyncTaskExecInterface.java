package oz.util.barcode.client.android.common.executor;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask; InactivityTimer starts its countdown through it.
 */
public interface AsyncTaskExecInterface {

    void execute(AsyncTask task, Object... args);
}
