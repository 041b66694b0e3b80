package oz.util.view.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.PictureCaptureListener;
import camera.SealCameraEventHandler;

/**
 * Opens a fullscreen camera dialog with no shot button. Preview frames go to the OnSealListener.
 */
public class ImageSealView extends ImageViewBase implements DialogInterface.OnDismissListener, View.OnClickListener {
    @Override
    public void onClick(View view) {
        // A listener must be set before the first click, because it is dereferenced here without a
        // null check.
        if (!mSealListener.isEnableOnClick()) {
            return;
        }

        runOnClick();
    }

    public void runOnClick() {
        final ImageSealView owner = this;

        mSealListener.OnStopSpeech();

        // Hardware and permissions are checked only while the state is CAMERA_NOTHING, and the
        // result is kept.
        if (mOpenCameraState == CAMERA_NOTHING) {
            boolean result = (CameraUtil.checkCameraHardware(owner.getContext()) &&
                    CameraUtil.hasAllPermissionsGranted(owner.getContext()));
            mOpenCameraState = result ? CAMERA_CAN_OPEN : CAMERA_CAN_NOT_OPEN;
        }

        // With the dialog open the state is 5, which fails this test and returns.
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

        // Toolbar, flash and facing values from setProperty are not used in this mode.
        mCameraView = new CameraView(owner.getContext(), owner.getImageViewMode(), false, false, false, 0, 0);

        mCameraView.setTargetRatio(mPictureRatio);

        mCameraView.setButtonEventListener(new SealCameraEventHandler(this));

        mCameraView.setPictureListener(new PictureCaptureListener());

        mCameraView.setPreviewListener(new ImageSealView$SealPreviewListener(this));

        mDialog.setContentView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mDialog.setOnDismissListener(this);

        mCameraView.enableOrientationDetect();

        mCameraView.setUsePreviewListener(true);

        // The shot button is hidden, unlike in the ID view.
        mCameraView.setShotButtonVisible(false);

        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCameraView != null) {
            // The preview thread checks mCameraView before use. Once it is null, that thread skips
            // the box and recycles its bitmap.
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

    public void setOnTakePictureListener(ImageSealView$OnSealListener listener) {
        mSealListener = listener;
    }

    public ImageSealView$OnSealListener mSealListener;
}
