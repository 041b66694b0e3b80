/*
 * Receives camera error callbacks and writes each error code to the Android error log under the
 * OZViewer tag, for example "Camera Error : 100" for code 100.
 */
package app.ui.callbacks;

import android.hardware.Camera;
import android.util.Log;

import oz.client.shape.ui.ICImagePickerWnd;

public final class CameraErrorCallback implements Camera.ErrorCallback {
    public final ICImagePickerWnd wnd;

    public CameraErrorCallback(ICImagePickerWnd iCImagePickerWnd) {
        this.wnd = iCImagePickerWnd;
    }

    @Override
    public final void onError(int error, Camera camera) {
        StringBuilder message = new StringBuilder();
        message.append("Camera Error : ");
        message.append(error);
        Log.e("OZViewer", message.toString());
    }
}
