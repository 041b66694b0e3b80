package camera;

import oz.util.view.camera.ImageSealView;

/**
 * A frame the recogniser only half took: the box is cleared and the preview thread stops waiting.
 */
public final class SealPreviewResetTask implements Runnable {
    public final ImageSealView.SealPreviewListener listener;

    public SealPreviewResetTask(ImageSealView.SealPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageSealView owner = listener.owner;
        if (owner.mCameraView != null && owner.mCameraView.getBoxView() != null)
            owner.mCameraView.getBoxView().setBoxBitmap(null, 0, null);
        listener.__wait = null;
    }
}
