package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.CameraViewButtonEvent;
import oz.util.view.camera.ImagePickerView;

/**
 * The picture dialog's buttons: exit closes it; shot takes the next frame as the picture.
 */
public final class ImagePickerButtonEventListener implements CameraViewButtonEvent {
    public final ImagePickerView owner;

    public ImagePickerButtonEventListener(ImagePickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClickExit(CameraView view) {
        owner.dismiss();
    }

    @Override
    public void onClickShot(CameraView view) {
        view.getCameraManager().takePicture();
    }
}
