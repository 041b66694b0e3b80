/*
 * Converts the still picture that the shot button asked for into an upright ARGB bitmap using the
 * rotation it came with, then posts this object to the owner's view. The run method then delivers
 * the bitmap and closes the dialog, and the bitmap field carries the result between the two steps.
 */
package camera;

import android.graphics.Bitmap;
import android.media.Image;

import oz.util.view.camera.CameraUtil;
import oz.util.view.camera.ImagePickerView;
import oz.util.view.camera.TakePictureListener;

/**
 * The picture taken: made upright on the camera's thread, then handed to the listener and the
 * dialog closed on the main thread.
 */
public final class ImagePickerPictureListener implements TakePictureListener, Runnable {
    public final ImagePickerView owner;
    public Bitmap bitmap;

    public ImagePickerPictureListener(ImagePickerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean acceptPicture() {
        return true;
    }

    @Override
    public void onSuccessTakePicture(Image image, int rotation) {
        bitmap = CameraUtil.YUVToBitmapFromImage(owner.getContext(), image, rotation, Bitmap.Config.ARGB_8888);
        CameraUtil.safeImageClose(image);
        owner.post(this);
    }

    @Override
    public void onFailedTakePicture(String message) {
        CameraUtil.d(message);
    }

    @Override
    public void run() {
        // When bitmap is null, the listener is skipped, but the dialog still closes.
        if (bitmap != null && owner.mImagePickerListener != null)
            owner.mImagePickerListener.OnTakePicture(bitmap);
        owner.dismiss();
    }
}
