package oz.util.camera;

import android.hardware.Camera;

/**
 * Opens the device camera facing the asked way; getCameraInfo tells about the camera last opened.
 */
public interface OZCamera {
    Camera open(boolean back);

    Camera.CameraInfo getCameraInfo();
}
