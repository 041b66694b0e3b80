/*
 * Waits about two seconds on a background thread, then, holding the controller's lock, starts
 * autofocus only if the controller is still marked active; an interrupted sleep still goes on to
 * that check.
 */
package app.camera;

import android.os.AsyncTask;

public final class DelayedFocusTask extends AsyncTask {
    public final CameraFocusController manager;

    public DelayedFocusTask(CameraFocusController controller) {
        manager = controller;
    }

    @Override
    public final Object doInBackground(Object... params) {
        try {
            //スレッドを2秒間スリープ
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // continue
        }
        synchronized (manager) {
            if (manager.active) {
                //フォーカスを行なう
                manager.autoFocus();
            }
        }
        return null;
    }

}
