package camera;

import android.graphics.Bitmap;

import oz.util.view.camera.ImageIDView;

/**
 * A recognised ID card: its frame becomes the picture, goes to the listener, and the dialog
 * closes; the preview thread stops waiting.
 */
public final class IDPreviewShowRunnable implements Runnable {
    public final ImageIDView.IDPreviewListener listener;
    public final Bitmap bitmap;

    public IDPreviewShowRunnable(ImageIDView.IDPreviewListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageIDView owner = listener.owner;
        owner.setImageBitmap(bitmap);
        if (owner.mIDListener != null)
            owner.mIDListener.OnTakePicture(bitmap);
        owner.dismiss();
        listener.__wait = null;
    }
}
