/*
 * Runnable that closes the image picker window's camera when run. It adds no delay itself, so the
 * timing depends on how the caller schedules it.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class CameraCloseDelayRunnable implements Runnable {
    public final ICImagePickerWnd pickerWnd;

    public CameraCloseDelayRunnable(final ICImagePickerWnd wnd) {
        pickerWnd = wnd;
    }

    @Override
    public final void run() {
        pickerWnd.closeCamera();
    }
}
