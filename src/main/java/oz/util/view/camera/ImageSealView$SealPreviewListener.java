package oz.util.view.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.Image;

import camera.SealPictureDeliverTask;
import camera.SealPreviewResetTask;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/**
 * Handles one preview frame at a time. The gate closes in onTakePreview and reopens at the end of
 * run().
 */
public class ImageSealView$SealPreviewListener implements Runnable, TakePreviewListener {
    public final ImageSealView owner;

    public ImageSealView$SealPreviewListener(ImageSealView owner)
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
        // Closing the gate first makes acceptPreview refuse frames while this one is processed.
        mCanAccept = false;

        mImage = image;
        mRotation = rotation;

        __wait = null;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        Bitmap bitmap = CameraUtil.YUVToBitmapFromImage(owner.getContext(), mImage, mRotation, Bitmap.Config.RGB_565);

        // Closing the Image hands its buffer back to the camera. Only the bitmap is used
        // afterwards.
        CameraUtil.safeImageClose(mImage);
        mImage = null;

        boolean drawBox = false;
        int result = 0;

        if (bitmap != null) {
            RectF rectChosenBox = new RectF();
            if (owner.mCameraView != null) {
                RectF rectBox = owner.mCameraView.getBoxView().getInRect();
                // Here the force flag and its inverse are fixed at 1 and 0.
                DFImageRecognitionData data = new DFImageRecognitionData(
                        bitmap,
                        null,
                        (int) rectBox.width(),
                        (int) rectBox.height(),
                        (int) rectBox.left,
                        (int) rectBox.top,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        mRotation,
                        4,
                        1, 0, 1, 0);

                if (owner.mSealListener != null && owner.mCameraView != null && owner.mCameraView.getBoxView() != null) {
                    result = owner.mSealListener.OnTakePreview(data);

                    // Results 997 and 999 draw the frame into the box. Any other result clears it.
                    drawBox = (result == 997) | (result == 999);
                }
            }

            if (owner.mCameraView != null) {
                if (drawBox) {
                    owner.mCameraView.getBoxView().setBoxBitmap(bitmap, 0, owner.mCameraView.getBoxView().getWholeRect());
                }
                else {
                    owner.mCameraView.getBoxView().setBoxBitmap(null, 0, null);
                }

                boolean wait = false;
                if (drawBox) {
                    // 999 posts the deliver task and 997 the reset task, each after 300 ms.
                    if (result == 999) {
                        owner.postDelayed(new SealPictureDeliverTask(this, bitmap), 300);
                        wait = true;
                    } else if (result == 997) {
                        owner.postDelayed(new SealPreviewResetTask(this), 300);
                        wait = true;
                    }
                    // Polls every 10 ms and stops after 100 tries, about 1 s.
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

        // Unlike in the ID listener, the gate reopens after every frame, including 999.
        mCanAccept = true;
        thread = null;
    }
}
