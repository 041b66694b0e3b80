/*
 * Opens a full-screen camera dialog in ID-card mode when the image is tapped, and sends preview
 * frames to an OnIDListener for recognition. runOnClick checks camera hardware and permissions
 * until that check succeeds, sets the dialog-open bit in the shared state, and builds a CameraView
 * wired to an IDPreviewListener. onDismiss disposes that view and clears the bit.
 * IDPreviewListener handles one frame at a time on a new thread: it converts the frame to a
 * bitmap, sends it with the box geometry to the listener, and uses the returned code to choose
 * what the box shows and which runnable is posted 300 ms later.
 */
package oz.util.view.camera;

import oz.viewer.ui.df.ctrl.DFImageRecognitionData;
import camera.IDPreviewShowRunnable;
import camera.IDPreviewResetRunnable;
import android.util.SizeF;
import android.media.Image;
import android.graphics.RectF;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.IDButtonEventListener;
import camera.IDPictureListener;

public class ImageIDView extends ImageViewBase implements DialogInterface.OnDismissListener, View.OnClickListener {
    @Override
    public void onClick(View view) {
        // mIDListener must be set before the first tap. isEnableOnClick only gates taps, so a
        // direct call to runOnClick skips this check.
        if (! mIDListener.isEnableOnClick()) {
            return;
        }

        runOnClick();
    }

    /**
     * runOnClick resets this flag, the preview thread copies it into every recognition request,
     * and the preview thread sets it back to 0 after a frame whose data reports 1.
     */
    public int mIsForceShutter;

    public void runOnClick() {
        final ImageIDView owner = this;
        mIsForceShutter = 0;

        mIDListener.OnStopSpeech();

        // Hardware and permissions are checked while the state is CAMERA_NOTHING or
        // CAMERA_CAN_NOT_OPEN. A positive outcome is kept for later clicks.
        if (mOpenCameraState == CAMERA_NOTHING || mOpenCameraState == CAMERA_CAN_NOT_OPEN) {
            boolean result = (CameraUtil.checkCameraHardware(owner.getContext()) &&
                    CameraUtil.hasAllPermissionsGranted(owner.getContext()));
            mOpenCameraState = result ? CAMERA_CAN_OPEN : CAMERA_CAN_NOT_OPEN;
        }

        // isCameraState is true only when every bit in the state also lies in the argument. With
        // the dialog showing, the state is 5, and 5|1 is 5, not 1, so a second tap returns here.
        // State 2 (cannot open) also returns here.
        if (!isCameraState(CAMERA_CAN_OPEN)) {
            return;
        }

        if (isCameraState(CAMERA_DIALOG_OPEN)) {
            return;
        }

        // The bit is set before the dialog is built and is cleared only in onDismiss.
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

        // ID mode with the toolbar off and flash and facing set to 0, so the settings stored by
        // setProperty are not used here.
        mCameraView = new CameraView(owner.getContext(), owner.getImageViewMode(), false, false, false, 0, 0);

        mCameraView.setTargetRatio(mPictureRatio);

        mCameraView.setButtonEventListener(new IDButtonEventListener(this));

        mCameraView.setPictureListener(new IDPictureListener());

        // The listener keeps this view as its owner and reads mCameraView, mIDListener and
        // mIsForceShutter from its worker thread.
        mCameraView.setPreviewListener(new IDPreviewListener(this));

        mDialog.setContentView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mDialog.setOnDismissListener(this);

        mCameraView.enableOrientationDetect();

        // Without this, frames would not reach IDPreviewListener.
        mCameraView.setUsePreviewListener(true);

        mCameraView.setShotButtonVisible(true);

        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCameraView != null) {
            // The lock is held while orientation detection stops, the view is disposed and the
            // field is nulled. Once the field is null, the guide setters and the preview thread
            // find no view.
            synchronized (mCameraView) {
                mCameraView.disableOrientationDetect();
                mCameraView.dispose();
                mCameraView = null;
            }
        }

        this.mDialog = null;

        removeCameraState(CAMERA_DIALOG_OPEN);
    }

    public ImageIDView(Context context) {
        super(context);

        mImageView.setOnClickListener(this);
    }

    @Override
    public int getImageViewMode() {
            return IMAGEVIEW_CAMERA_MODE_IDCARD;
    }

    /**
     * Does nothing while no dialog is open or no box view exists. The cast throws
     * ClassCastException if the box view is not a CameraBoxImageIDView.
     */
    public void setIDGuideInfo(int title, int guide1, int guide2, int guide3, int guide4) {
        if (mCameraView == null)
            return;

        if (mCameraView.getBoxView() == null)
            return;

        CameraBoxImageIDView boxView = (CameraBoxImageIDView)mCameraView.getBoxView();

        boxView.setIDGuideInfo(title, guide1, guide2, guide3, guide4);
    }

    public void setIDGuideMosaicInfo(int type, String name) {
        if (mCameraView == null)
            return;

        if (mCameraView.getBoxView() == null)
            return;

        CameraBoxImageIDView boxView = (CameraBoxImageIDView)mCameraView.getBoxView();

        boxView.setIDGuideMosaicInfo(type, name);
    }

    public void setOnIDListener(OnIDListener listener) {
        mIDListener = listener;
    }

    public OnIDListener mIDListener;

    /**
     * Accepts one preview frame at a time. mCanAccept is false from onTakePreview until run ends,
     * and it stays false after a run that returns 999.
     */
    public static class IDPreviewListener implements Runnable, TakePreviewListener {
        public final ImageIDView owner;

        public IDPreviewListener(ImageIDView owner)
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
            // Cleared before the thread starts, so acceptPreview rejects further frames while this
            // one is processed.
            mCanAccept = false;

            mImage = image;
            mRotation = rotation;

            // Cleared so that a new run does not start with a wait flag left by an earlier one.
            __wait = null;
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            // The frame is rotated and converted to an RGB_565 bitmap. The image is then closed
            // whether or not the conversion produced a bitmap.
            Bitmap bitmap = CameraUtil.YUVToBitmapFromImage(owner.getContext(), mImage, mRotation, Bitmap.Config.RGB_565);

            CameraUtil.safeImageClose(mImage);
            mImage = null;

            boolean drawIDBox = false;
            int result = 0;

            if (bitmap != null) {
                RectF rectChosenBox = new RectF();
                CameraView cameraView = owner.mCameraView;
                if (cameraView != null && cameraView.getBoxView() != null) {
                    RectF rectBox = cameraView.getBoxView().getInRect();

                    // Box size and top-left come from the box's inner rect, truncated to int. The
                    // last two values are the force flag and its inverse: flag 0 gives 0, 1 and
                    // flag 1 gives 1, 0.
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

                    // onDismiss can clear the camera view from the UI thread, so it is read into a
                    // local before it is checked and used.
                    if (owner.mIDListener != null) {
                        // The listener is called on this worker thread, not the UI thread.
                        result = owner.mIDListener.OnTakePreview(data);

                        // The camera view is read again because the dialog can be dismissed while
                        // the listener runs.
                        cameraView = owner.mCameraView;
                        if (cameraView != null && cameraView.getBoxView() != null) {
                            cameraView.getBoxView().setBitmapSize(new SizeF(bitmap.getWidth(), bitmap.getHeight()));
                            cameraView.getBoxView().setDrawInRect(true);
                        }

                        if (data.mIsForceShutter == 1) {
                            owner.mIsForceShutter = 0;
                        }

                        if (result == 999) {
                            drawIDBox = true;
                        }
                    }
                }

                cameraView = owner.mCameraView;
                if (cameraView != null) {
                    CameraBoxViewBase boxView = cameraView.getBoxView();

                    if (drawIDBox && boxView != null) {
                        // A 999 result draws the frame across the box's whole rect. Any other
                        // result clears the box bitmap.
                        boxView.setBoxBitmap(bitmap, 0, boxView.getWholeRect());
                    }
                    else if (boxView != null) {
                        boxView.setBoxBitmap(null, 0, null);
                    }

                    boolean wait = false;
                    // 999 posts the show runnable with this bitmap, and 998 posts the reset
                    // runnable. Both go to the UI thread after 300 ms, and then this thread waits.
                    if (drawIDBox || result == 998) {
                        if (result == 999) {
                            owner.postDelayed(new IDPreviewShowRunnable(this, bitmap), 300);
                            wait = true;
                        } else if (result == 998) {
                            owner.postDelayed(new IDPreviewResetRunnable(this), 300);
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
                    // The bitmap is recycled only when the camera view is gone; otherwise this
                    // thread does not recycle it.
                    bitmap.recycle();
                }
            }

            // After a 999 result, mCanAccept stays false and the thread reference is kept, so
            // acceptPreview rejects every later frame until the field is reset from outside this
            // method.
            if (result != 999) {
                mCanAccept = true;
                thread = null;
            }
        }
    }

    /**
     * Besides 999, a return of 998 clears the box and posts the reset runnable. Any other value
     * clears the box and lets the next frame through.
     */
    public interface OnIDListener extends ImageViewBaseListener {
        public boolean getForceShoot();

        // 카메라 미리보기 이미지를 전달 받는다
        // 999를 반환하면 인식된 이미지를 박스에 표시한다
        public int OnTakePreview(final DFImageRecognitionData data);
    }
}
