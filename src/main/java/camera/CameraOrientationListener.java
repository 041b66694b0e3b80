/*
 * Forwards each known device orientation to the camera view's field and asks the view to update
 * its rotation.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

import oz.util.view.camera.CameraView;

/**
 * Tells the camera view how the device is held, in degrees.
 */
public final class CameraOrientationListener extends OrientationEventListener {
    public final CameraView view;

    public CameraOrientationListener(CameraView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Skipped when the angle is unknown, as when the device lies flat, leaving the last
        // orientation in place.
        if (orientation == ORIENTATION_UNKNOWN)
            return;
        view.mCurrentOrientation = orientation;
        view.callUpdateRotation();
    }
}
