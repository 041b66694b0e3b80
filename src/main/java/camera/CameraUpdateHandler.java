package camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import oz.util.view.camera.CameraView;

/**
 * Lays the camera view out again after a rotation: 1 and 2 at once, 3 and 4 once the preview has
 * followed (3 the overlay, 4 the whole view).
 */
public final class CameraUpdateHandler extends Handler {
    public final CameraView view;
    public int state;

    public CameraUpdateHandler(CameraView view, int state) {
        super(Looper.getMainLooper());
        this.view = view;
        this.state = state;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.updateCameraLayout();
                break;
            case 2:
                view.requestLayout();
                break;
            case 3:
                if (view.getBoxView() != null)
                    view.getBoxView().invalidate();
                break;
            case 4:
                view.invalidate();
                break;
        }
    }
}
