package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.CameraViewButtonEvent;
import oz.util.view.camera.ImageIDView;

/**
 * The ID dialog's buttons: exit closes it; shot forces the next preview frame to be taken.
 */
public final class IDButtonEventListener implements CameraViewButtonEvent {
    public final ImageIDView owner;

    public IDButtonEventListener(ImageIDView owner) {
        this.owner = owner;
    }

    @Override
    public void onClickExit(CameraView view) {
        owner.dismiss();
    }

    @Override
    public void onClickShot(CameraView view) {
        owner.mIsForceShutter = 1;
    }
}
