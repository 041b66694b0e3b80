/*
 * Receives the camera's auto-focus result for an ICImagePickerWnd and either takes the pending
 * picture or returns the window to preview. The success value is only logged, and m_isOnceFocused
 * is set to 1 whatever it is.
 */
package app.ui.callbacks;

import android.hardware.Camera;
import android.util.Log;

import oz.client.shape.ui.ICImagePickerWnd;

/**
 * Camera onAutoFocus 回呼監聽器
 */
public final class CameraAutoFocusListener implements Camera.AutoFocusCallback {
    public final ICImagePickerWnd pickerWnd;

    public CameraAutoFocusListener(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        Log.d("OZViewer", "Camera onAutoFocus==" + success);
        pickerWnd.m_isOnceFocused = 1;
        if (pickerWnd.getCameraType() == 4 || pickerWnd.getCameraType() == 7) {
            if (!pickerWnd.isUserShutterClicking) {
                // Only for camera types 4 and 7, and only while no user shutter click is in
                // progress, m_isFocused is written while holding the window's own monitor.
                synchronized (pickerWnd) {
                    pickerWnd.m_isFocused = 1;
                }
            }
        }
        if (pickerWnd.autoFocus && pickerWnd.onShutter && pickerWnd.mCamera != null) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // A picture is taken only when auto-focus is on, a shutter event has already set
                // onShutter, and mCamera exists. On success the method returns here, so the
                // preview is not restarted and no CameraOpenedRunnable is posted. If takePicture
                // throws, the flag is cleared and the fallback below runs.
                pickerWnd.mCamera.takePicture(pickerWnd.mShutterListener, null, null, pickerWnd.mPictureListener);
                return;
            } catch (Throwable th) {
                pickerWnd.setAutoFocusCallBackFlag(false);
            }
        }
        if (camera != null) {
            pickerWnd.startPreview(camera);
        }
        pickerWnd.setAutoFocusCallBackFlag(false);
        pickerWnd.post(new CameraOpenedRunnable(this));
    }
}
