/*
 * Opens the first camera whose facing matches the request and keeps that camera's info for
 * getCameraInfo. The camera count and each camera's facing are read through reflection, and the
 * chosen camera is opened through a reflected open(int). Any exception sets the info to null and
 * returns the camera opened so far, which is null unless the failure came after open.
 */
package oz.util.camera;

import android.hardware.Camera;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class GingerbreadOZCamera implements OZCamera {
    private static final String TAG = "OZViewer";
    /**
     * Null until an open succeeds and set to null when open throws; left unchanged when no camera
     * exists.
     */
    private Camera.CameraInfo mCameraInfo;

    @Override
    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    @Override
    public Camera open(boolean back) {
        Camera result = null;
        try {
            Class<?> c = Class.forName("android.hardware.Camera");

            Method gnoc = c.getMethod("getNumberOfCameras");
            int cameras = gnoc != null ? (Integer) gnoc.invoke(null, (Object[]) null) : 0;
            if (cameras == 0) {
                Log.w(TAG, "No cameras!");
                return result;
            }

            Class<?> camInfoClass = Class.forName("android.hardware.Camera$CameraInfo");

            int i;
            // Scans ids in order and stops at the first whose facing field equals the wanted
            // constant; e.g. with camera 0 front and camera 1 back, asking for back ends with i =
            // 1.
            for (i = 0; i < cameras; i++) {
                Object info = camInfoClass.newInstance();
                Field field = info.getClass().getField("facing");
                Method gci = c.getMethod("getCameraInfo", int.class, camInfoClass);
                gci.invoke(null, i, info);
                if (field.getInt(info) == (back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    break;
                }
            }
            // i equals cameras only when nothing matched, so the loop index doubles as the found
            // flag and camera 0 is the fallback.
            if (i < cameras) {
                Log.i(TAG, "Opening camera #" + i);
            } else {
                Log.i(TAG, "No camera facing back; returning camera #0");
                i = 0;
            }

            Method open = c.getMethod("open", int.class);
            result = (Camera) open.invoke(c, i);
            mCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mCameraInfo);
        } catch (Exception ignored) {
            mCameraInfo = null;
        }
        return result;
    }
}
