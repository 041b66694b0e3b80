package oz.util.view.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.Image;
import android.util.SizeF;

import camera.IDPreviewResetRunnable;
import camera.IDPreviewShowRunnable;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/**
 * Handles one preview frame at a time. onTakePreview closes the gate, and run() works on its own
 * thread.
 */
public class ImageIDView$IDPreviewListener implements Runnable, TakePreviewListener {
    public final ImageIDView owner;

    public ImageIDView$IDPreviewListener(ImageIDView owner)
    {
        this.owner = owner;
        mCanAccept = true;
    }

    public boolean mCanAccept;
    public int mRotation;
    public Image mImage;
    public Thread thread;
    public Object __wait;

    @Override
    public boolean acceptPreview() {
        return mCanAccept;
    }

    @Override
    public void onTakePreview(Image image, int rotation) {
        // The gate closes before the thread starts, so acceptPreview refuses frames while this one
        // is processed.
        mCanAccept = false;

        mImage = image;
        mRotation = rotation;

        __wait = null;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // RGB_565 takes 2 bytes per pixel, so a 1280x720 frame needs about 1.8 MB.
        Bitmap bitmap = CameraUtil.YUVToBitmapFromImage(owner.getContext(), mImage, mRotation, Bitmap.Config.RGB_565);

        // Closing the Image hands its buffer back to the camera. Only the bitmap is used from here
        // on.
        CameraUtil.safeImageClose(mImage);
        mImage = null;

        boolean drawIDBox = false;
        int result = 0;

        if (bitmap != null) {
            RectF rectChosenBox = new RectF();
            if (owner.mCameraView != null && owner.mCameraView.getBoxView() != null) {
                RectF rectBox = owner.mCameraView.getBoxView().getInRect();

                // The last two values are the force flag and its inverse: 0 gives (0, 1), and 1
                // gives (1, 0).
                DFImageRecognitionData data = new DFImageRecognitionData(
                        bitmap,
                        null,
                        (int)rectBox.width(),
                        (int)rectBox.height(),
                        (int)rectBox.left,
                        (int)rectBox.top,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        mRotation,
                        7,
                        1,
                        0,
                        owner.mIsForceShutter,
                        (owner.mIsForceShutter == 0) ? 1 : 0
                );

                // onDismiss can clear the camera view from the UI thread, so it is checked again
                // before each use.
                if (owner.mIDListener != null && owner.mCameraView != null && owner.mCameraView.getBoxView() != null) {
                    result = owner.mIDListener.OnTakePreview(data);

                    if (owner.mCameraView != null && owner.mCameraView.getBoxView() != null) {
                        owner.mCameraView.getBoxView().setBitmapSize(new SizeF(bitmap.getWidth(), bitmap.getHeight()));
                        owner.mCameraView.getBoxView().setDrawInRect(true);
                    }

                    // A forced shutter applies to one frame. The view's flag returns to 0 once the
                    // data carries 1.
                    if (data.mIsForceShutter == 1) {
                        owner.mIsForceShutter = 0;
                    }

                    if (result == 999) {
                        drawIDBox = true;
                    }
                }
            }

            if (owner.mCameraView != null) {
                CameraBoxViewBase boxView = owner.mCameraView.getBoxView();

                if (drawIDBox) {
                    boxView.setBoxBitmap(bitmap, 0, owner.mCameraView.getBoxView().getWholeRect());
                }
                else {
                    boxView.setBoxBitmap(null, 0, null);
                }

                boolean wait = false;
                if (drawIDBox) {
                    if (result == 999) {
                        owner.postDelayed(new IDPreviewShowRunnable(this, bitmap), 300);
                        wait = true;
                    } else if (result == 998) {
                        owner.postDelayed(new IDPreviewResetRunnable(this), 300);
                        wait = true;
                    }
                    // Polls every 10 ms and stops after 100 tries (about 1 s), whether or not
                    // __wait was cleared.
                    if (wait) {
                        // 최대 1초 동안 __wait가 해제되기를 기다린다
                        __wait = new Object();
                        int i = 0;
                        while (__wait != null) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            i++;

                            if (i >= 100) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // No camera view is left to hold the bitmap, so it is freed here.
                bitmap.recycle();
            }
        }

        // After a 999 result the gate stays closed, and this listener accepts no further frames.
        if (result != 999) {
            mCanAccept = true;
            thread = null;
        }
    }
}
