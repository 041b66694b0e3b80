package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.CameraViewButtonEvent;
import oz.util.view.camera.ImageSealView;

/**
 * The seal dialog's buttons: exit closes it; it shows no shot button.
 */
public final class SealCameraEventHandler implements CameraViewButtonEvent {
    public final ImageSealView owner;

    public SealCameraEventHandler(ImageSealView owner) {
        this.owner = owner;
    }

    @Override
    public void onClickExit(CameraView view) {
        owner.dismiss();
    }

    @Override
    public void onClickShot(CameraView view) {
    }
}
