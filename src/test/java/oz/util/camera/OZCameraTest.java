/*
 * Registers one front-facing camera with the camera shadow and opens it through two camera classes
 * with true as the argument. This shows which class refuses a camera that does not face as asked
 * and which takes the first camera anyway.
 */
package oz.util.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** The picker's cameras: the seal/ID camera opens only the facing asked for, the general one falls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZCameraTest {

    /**
     * Camera id 0 is the only camera, and it faces front.
     */
    private static void frontCameraOnly() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void sealCameraWantsTheBackCameraOnly() {
        frontCameraOnly();
        DefaultOZCamera camera = new DefaultOZCamera();
        // With open(true) the only camera does not match, so open gives null and no camera info is
        // kept.
        assertNull(camera.open(true));
        assertNull(camera.getCameraInfo());
        assertNotNull(camera.open(false));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, camera.getCameraInfo().facing);
    }

    @Test
    public void generalCameraFallsBackToTheFirstCamera() {
        frontCameraOnly();
        GingerbreadOZCamera camera = new GingerbreadOZCamera();
        // The same argument here still opens camera 0 and reports it as facing front.
        assertNotNull(camera.open(true));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, camera.getCameraInfo().facing);
    }
}
