/*
 * Opens a camera by facing direction and keeps its CameraInfo for getCameraInfo. The info is
 * cleared at the start of each open call, so it stays null after a failed open.
 */
package oz.util.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Opens the first camera facing the asked way, and no other: null when there is none or it can't
 * be opened.
 */
public final class DefaultOZCamera implements OZCamera {
    private static final String TAG = "OZViewer";
    private Camera.CameraInfo mCameraInfo;

    @Override
    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    @Override
    public Camera open(boolean back) {
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        mCameraInfo = null;
        try {
            // Cameras are checked in index order and the first match is opened. If opening it
            // throws, no later camera with the same facing is tried.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    Camera camera = Camera.open(i);
                    // The info is kept only after open has succeeded.
                    mCameraInfo = info;
                    return camera;
                }
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "Camera open error:" + e.getLocalizedMessage(), e);
        }
        return null;
    }
}
