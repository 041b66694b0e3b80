/*
 * Records that the shutter has fired by setting onShutter on the picker window, and logs the
 * event. CameraAutoFocusListener checks this flag before taking a picture after focusing.
 */
package app.ui.callbacks;

import android.hardware.Camera;
import android.util.Log;

import oz.client.shape.ui.ICImagePickerWnd;

/**
 * Camera Shutter 回呼監聽器
 */
public final class ImagePickerShutterCallback implements Camera.ShutterCallback {
    public final ICImagePickerWnd pickerWnd;

    public ImagePickerShutterCallback(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public final void onShutter() {
        pickerWnd.onShutter = true;
        Log.d("OZViewer", "Camera onShutter");
        Camera camera = pickerWnd.mCamera;
    }
}
