/*
 * Supplies the camera-open hook by returning the platform's default camera from Camera.open().
 */
package app.camera.opener;

import android.hardware.Camera;

import oz.util.barcode.client.android.camera.open.OpenCameraInterface;

public final class CameraOpener implements OpenCameraInterface {
    @Override
    public final Camera open() {
        return Camera.open();
    }
}
