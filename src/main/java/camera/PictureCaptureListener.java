package camera;

import android.media.Image;

import oz.util.view.camera.CameraUtil;
import oz.util.view.camera.TakePictureListener;

/**
 * The seal dialog takes its picture from the preview frames, so it asks for no picture.
 */
public class PictureCaptureListener implements TakePictureListener {
    @Override
    public boolean acceptPicture() {
        return false;
    }

    @Override
    public void onSuccessTakePicture(Image image, int rotation) {
        CameraUtil.safeImageClose(image);
    }

    @Override
    public void onFailedTakePicture(String message) {
        CameraUtil.d(message);
    }
}
