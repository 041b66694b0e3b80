/*
 * Re-runs the picker's keyboard open while isOpenKeyboard reports true and fewer than 20 retries
 * have run, calling OpenReTry with the count plus one; otherwise it posts a DelayedClickRunnable
 * after 200 ms.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class KeyboardRetryTask implements Runnable {
    public final ICImagePickerWnd picker;
    public final int retryCount;

    public KeyboardRetryTask(ICImagePickerWnd picker, int retryCount) {
        this.picker = picker;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        if (picker.isOpenKeyboard() && retryCount < 20)
            picker.OpenReTry(retryCount + 1);
        else
            picker.postDelayed(new DelayedClickRunnable(this), 200);
    }
}
