/*
 * Runnable whose run closes the image picker window's camera, so the close can be handed off as a
 * task.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class CameraCloseRunnable implements Runnable {
    public final ICImagePickerWnd pickerWnd;

    public CameraCloseRunnable(final ICImagePickerWnd wnd) {
        pickerWnd = wnd;
    }

    @Override
    public final void run() {
        pickerWnd.closeCamera();
    }
}
