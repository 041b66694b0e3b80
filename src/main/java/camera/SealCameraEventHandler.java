package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.CameraViewButtonEvent;
import oz.util.view.camera.ImageViewBase;

/**
 * The seal dialog's buttons: exit closes it; it shows no shot button. The ID and picture dialogs'
 * buttons close theirs the same way and add their shot.
 */
public class SealCameraEventHandler implements CameraViewButtonEvent {
    public final ImageViewBase owner;

    public SealCameraEventHandler(ImageViewBase owner) {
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
