package camera;

import oz.util.view.camera.CameraView;
import oz.util.view.camera.ImagePickerView;

/**
 * The picture dialog's buttons: exit closes it; shot takes the next frame as the picture.
 */
public final class ImagePickerButtonEventListener extends SealCameraEventHandler {
    public ImagePickerButtonEventListener(ImagePickerView owner) {
        super(owner);
    }

    @Override
    public void onClickShot(CameraView view) {
        view.getCameraManager().takePicture();
    }
}
