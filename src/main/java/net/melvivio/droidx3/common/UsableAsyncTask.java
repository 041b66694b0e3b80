package net.melvivio.droidx3.common;

import android.os.AsyncTask;

/**
 * Background task of the library (init, policy and version fetches); runs on the platform's task executors.
 */
public abstract class UsableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
