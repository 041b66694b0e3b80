/*
 * Opens a full-screen camera dialog in seal mode when the image is tapped, with the shot button
 * hidden, and sends preview frames to an OnSealListener for recognition. runOnClick and onDismiss
 * manage the dialog and the dialog-open bit the same way the ID view does. SealPreviewListener
 * converts each accepted frame to a bitmap on its own thread and passes it with the box geometry
 * to the listener. The returned code decides whether the frame is shown in the box, and whether a
 * deliver task (999) or a reset task (997) is posted after 300 ms. Unlike the ID path, the
 * listener accepts a new frame after every run.
 */
package oz.util.view.camera;

import camera.SealPreviewResetTask;
import camera.SealPictureDeliverTask;
import android.media.Image;
import android.graphics.RectF;
import android.graphics.Bitmap;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.PictureCaptureListener;
import camera.SealCameraEventHandler;

public class ImageSealView extends ImageViewBase implements DialogInterface.OnDismissListener, View.OnClickListener {
    @Override
    public void onClick(View view) {
        // mSealListener must be set before the first tap.
        if (!mSealListener.isEnableOnClick()) {
            return;
        }

        runOnClick();
    }

    public void runOnClick() {
        final ImageSealView owner = this;

        mSealListener.OnStopSpeech();

        // Hardware and permissions are checked while the state is CAMERA_NOTHING or
        // CAMERA_CAN_NOT_OPEN. A positive outcome is kept for later clicks.
        if (mOpenCameraState == CAMERA_NOTHING || mOpenCameraState == CAMERA_CAN_NOT_OPEN) {
            boolean result = (CameraUtil.checkCameraHardware(owner.getContext()) &&
                    CameraUtil.hasAllPermissionsGranted(owner.getContext()));
            mOpenCameraState = result ? CAMERA_CAN_OPEN : CAMERA_CAN_NOT_OPEN;
        }

        // isCameraState(1) is false for state 2 and for state 5 (dialog open), so both return
        // here.
        if (!isCameraState(CAMERA_CAN_OPEN)) {
            return;
        }

        if (isCameraState(CAMERA_DIALOG_OPEN)) {
            return;
        }

        addCameraState(CAMERA_DIALOG_OPEN);

        mDialog = new Dialog(owner.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        mDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Seal mode with the toolbar off and flash and facing set to 0.
        mCameraView = new CameraView(owner.getContext(), owner.getImageViewMode(), false, false, false, 0, 0);

        mCameraView.setTargetRatio(mPictureRatio);

        mCameraView.setButtonEventListener(new SealCameraEventHandler(this));

        // Unlike the other capture listeners here, PictureCaptureListener gets no reference to
        // this view.
        mCameraView.setPictureListener(new PictureCaptureListener());

        mCameraView.setPreviewListener(new SealPreviewListener(this));

        mDialog.setContentView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mDialog.setOnDismissListener(this);

        mCameraView.enableOrientationDetect();

        mCameraView.setUsePreviewListener(true);

        // The shot button is hidden here, while the ID view shows it.
        mCameraView.setShotButtonVisible(false);

        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCameraView != null) {
            // The view is disposed and the field nulled under the lock. The preview thread reads
            // the field again after the listener call and recycles the bitmap if it finds null.
            synchronized (mCameraView) {
                mCameraView.disableOrientationDetect();
                mCameraView.dispose();
                mCameraView = null;
            }
        }

        this.mDialog = null;

        removeCameraState(CAMERA_DIALOG_OPEN);
    }

    public ImageSealView(Context context) {
        super(context);

        mImageView.setOnClickListener(this);
    }

    @Override
    public int getImageViewMode() {
            return IMAGEVIEW_CAMERA_MODE_SEAL;
    }

    public void setOnTakePictureListener(OnSealListener listener) {
        mSealListener = listener;
    }

    public OnSealListener mSealListener;

    public interface OnSealListener extends ImageViewBaseListener {
        // 카메라 미리보기 이미지를 전달 받는다
        // 997 또는 999를 반환하면 인식된 이미지를 박스에 표시한다
        public int OnTakePreview(final DFImageRecognitionData data);
    }

    /**
     * Handles one preview frame at a time. mCanAccept is false from onTakePreview until run ends,
     * for every result code.
     */
    public static class SealPreviewListener implements Runnable, TakePreviewListener {
        public final ImageSealView owner;

        public SealPreviewListener(ImageSealView owner)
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
            // Cleared before the worker starts, so acceptPreview rejects frames until run
            // finishes.
            mCanAccept = false;

            mImage = image;
            mRotation = rotation;

            __wait = null;
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            // The image is closed right after conversion, whether or not a bitmap came back.
            Bitmap bitmap = CameraUtil.YUVToBitmapFromImage(owner.getContext(), mImage, mRotation, Bitmap.Config.RGB_565);

            CameraUtil.safeImageClose(mImage);
            mImage = null;

            boolean drawBox = false;
            int result = 0;

            if (bitmap != null) {
                RectF rectChosenBox = new RectF();
                CameraView cameraView = owner.mCameraView;
                if (cameraView != null) {
                    RectF rectBox = cameraView.getBoxView().getInRect();
                    // Geometry comes from the box's inner rect truncated to int. Unlike the ID
                    // view, the type value is 4 and the force values are fixed at 1 and 0.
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

                    // With no listener set, result stays 0, so the box is cleared and no task is
                    // posted.
                    if (owner.mSealListener != null && cameraView != null && cameraView.getBoxView() != null) {
                        result = owner.mSealListener.OnTakePreview(data);

                        // Both 997 and 999 show the frame. For example, 998 leaves drawBox false,
                        // so the box is cleared and nothing is posted.
                        drawBox = (result == 997) | (result == 999);
                    }
                }

                cameraView = owner.mCameraView;
                if (cameraView != null) {
                    if (drawBox) {
                        cameraView.getBoxView().setBoxBitmap(bitmap, 0, cameraView.getBoxView().getWholeRect());
                    }
                    else {
                        cameraView.getBoxView().setBoxBitmap(null, 0, null);
                    }

                    boolean wait = false;
                    if (drawBox) {
                        if (result == 999) {
                            // 999 hands the bitmap to the deliver task, and 997 posts the reset
                            // task instead. Both run on the UI thread after 300 ms.
                            owner.postDelayed(new SealPictureDeliverTask(this, bitmap), 300);
                            wait = true;
                        } else if (result == 997) {
                            owner.postDelayed(new SealPreviewResetTask(this), 300);
                            wait = true;
                        }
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
                    // The bitmap is recycled only when the dialog was dismissed during processing.
                    bitmap.recycle();
                }
            }

            // The reset happens even after 999, so the next frame can be accepted.
            mCanAccept = true;
            thread = null;
        }
    }
}
