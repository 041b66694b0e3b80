/*
 * AsyncTask whose background step is one timed wait for its owning InactivityTimer; an interrupt
 * during the sleep, as cancel(true) causes, returns null without touching the activity.
 */
package app.scan;

import android.os.AsyncTask;
import android.util.Log;

public final class InactivityTask extends AsyncTask {
    public final InactivityTimer owner;

    public InactivityTask(InactivityTimer inactivityTimer) {
        this.owner = inactivityTimer;
    }

    // Finishes the activity unless the task is cancelled within five minutes.
    @Override
    public final Object doInBackground(Object... voids) {
        try {
            Thread.sleep(300000L);
            int flag = InactivityTimer.DEFAULT_FLAG;
            Log.i("g", "Finishing activity due to inactivity");
            this.owner.activity.finish();
            return null;
        } catch (InterruptedException e) {
            return null;
        }
    }
}
