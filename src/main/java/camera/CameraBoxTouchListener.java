package camera;

import android.view.MotionEvent;
import android.view.View;

import oz.util.view.camera.CameraView;

/**
 * Touches on the camera's overlay: they pass on to the views below it.
 */
public final class CameraBoxTouchListener implements View.OnTouchListener {
    public final CameraView view;

    public CameraBoxTouchListener(CameraView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
