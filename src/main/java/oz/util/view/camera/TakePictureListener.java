package oz.util.view.camera;

import android.media.Image;

/**
 * Receives the picture taken with the shot button, or why it failed. The listener closes the image.
 */
public interface TakePictureListener {
    boolean acceptPicture();

    void onSuccessTakePicture(Image image, int rotation);

    void onFailedTakePicture(String message);
}
