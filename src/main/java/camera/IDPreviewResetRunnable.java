package camera;

import oz.util.view.camera.ImageIDView;

/**
 * A frame the recogniser rejected: the box is cleared and the preview thread stops waiting.
 */
public final class IDPreviewResetRunnable implements Runnable {
    public final ImageIDView.IDPreviewListener listener;

    public IDPreviewResetRunnable(ImageIDView.IDPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageIDView owner = listener.owner;
        if (owner.mCameraView != null && owner.mCameraView.getBoxView() != null)
            owner.mCameraView.getBoxView().setBoxBitmap(null, 0, null);
        listener.__wait = null;
    }
}
