package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.ImageIDView;

/**
 * The ID dialog's buttons: exit closes it; shot forces the next preview frame to be taken.
 */
public final class IDButtonEventListener extends SealCameraEventHandler {
    public IDButtonEventListener(ImageIDView owner) {
        super(owner);
    }

    @Override
    public void onClickShot(CameraView view) {
        ((ImageIDView) owner).mIsForceShutter = 1;
    }
}
