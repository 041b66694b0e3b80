package camera;

import android.graphics.Bitmap;

import oz.util.view.camera.ImageSealView;

/**
 * A recognised seal: its frame becomes the picture, goes to the listener, and the dialog closes;
 * the preview thread stops waiting.
 */
public final class SealPictureDeliverTask implements Runnable {
    public final ImageSealView.SealPreviewListener listener;
    public final Bitmap bitmap;

    public SealPictureDeliverTask(ImageSealView.SealPreviewListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageSealView owner = listener.owner;
        owner.setImageBitmap(bitmap);
        if (owner.mSealListener != null)
            owner.mSealListener.OnTakePicture(bitmap);
        owner.dismiss();
        listener.__wait = null;
    }
}
