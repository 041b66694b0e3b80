/*
 * Opens a full-screen camera dialog for taking a picture when the image is tapped, using the
 * toolbar, flash and facing settings stored through setProperty. The gate and open-state checks
 * match those in the ID and seal views. The CameraView gets this view as its camera-view listener,
 * so flash and facing changes made in the dialog come back through setFlashMode and setFacingMode;
 * these store each value for the next dialog and forward it to OnImagePickerListener. onDismiss
 * disposes the camera view and clears the dialog-open bit.
 */
package oz.util.view.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.ImagePickerButtonEventListener;
import camera.ImagePickerPictureListener;

/**
 * 이미지 클릭영역 - ImageView
 *
 * - 이미지를 터치하면 카메라 다이얼로그를 띄운다
 * */
public class ImagePickerView extends ImageViewBase implements DialogInterface.OnDismissListener, View.OnClickListener, CameraView.OnCameraViewListener {
    @Override
    public void onClick(View view) {
        // mImagePickerListener must be set before the first tap.
        if (! mImagePickerListener.isEnableOnClick()) {
            return;
        }

        final ImagePickerView owner = this;

        mImagePickerListener.OnStopSpeech();

        // Hardware and permissions are checked while the state is CAMERA_NOTHING or
        // CAMERA_CAN_NOT_OPEN. A positive outcome is kept for later clicks.
        if (mOpenCameraState == CAMERA_NOTHING || mOpenCameraState == CAMERA_CAN_NOT_OPEN) {
            boolean result = (CameraUtil.checkCameraHardware(owner.getContext()) &&
                    CameraUtil.hasAllPermissionsGranted(owner.getContext()));
            mOpenCameraState = result ? CAMERA_CAN_OPEN : CAMERA_CAN_NOT_OPEN;
        }

        // With the dialog open the state is 5, and 5|1 is not 1, so a repeated tap returns here.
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

        // Only this view passes the toolbar, flash and facing settings stored through setProperty.
        mCameraView = new CameraView(owner.getContext(), owner.getImageViewMode(), mIsCameraShowToolbar, mIsCameraToolbarFlash, mIsCameraToolbarFacing, mFlashMode, mFacingMode);

        mCameraView.setCameraViewListener(this);

        mCameraView.setTargetRatio(mPictureRatio);

        mCameraView.setButtonEventListener(new ImagePickerButtonEventListener(this));

        mCameraView.setPictureListener(new ImagePickerPictureListener(this));

        mDialog.setContentView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mDialog.setOnDismissListener(this);

        mCameraView.enableOrientationDetect();

        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCameraView != null) {
            // Unlike the ID and seal views, no lock is taken here, and no preview listener is
            // installed.
            mCameraView.disableOrientationDetect();
            mCameraView.dispose();
            mCameraView = null;
        }

        this.mDialog = null;

        removeCameraState(CAMERA_DIALOG_OPEN);
    }

    public ImagePickerView(Context context) {
        super(context);

        mImageView.setOnClickListener(this);
    }

    @Override
    public int getImageViewMode() {
        return IMAGEVIEW_CAMERA_MODE_IMAGEPICKER;
    }

    /**
     * The listener is used by onClick, setFlashMode and setFacingMode without a null check.
     */
    public void setOnTakePictureListener(OnImagePickerListener listener) {
        mImagePickerListener = listener;
    }

    @Override
    public void setFlashMode(int mode) {
        // The stored mode is passed to the next CameraView built in onClick.
        mFlashMode = mode;
        mImagePickerListener.OnSetFlashMode(mFlashMode);
    }

    @Override
    public void setFacingMode(int mode) {
        mFacingMode = mode;
        mImagePickerListener.OnSetFacingMode(mFacingMode);
    }

    public OnImagePickerListener mImagePickerListener;

    public interface OnImagePickerListener extends ImageViewBaseListener {
        public void OnSetFlashMode(int mode);   // 카메라 Flash 설정

        public void OnSetFacingMode(int mode);  // 카메라 전,후면 설정

        void OnSetImagePickerFlashModeOpt(int mode);

        void OnSetImagePickerFacingModeOpt(int mode);
    }
}
