package oz.util.view.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import camera.IDButtonEventListener;
import camera.IDPictureListener;

/**
 * Opens a fullscreen camera dialog for ID capture. Preview frames go to the OnIDListener through
 * IDPreviewListener.
 */
public class ImageIDView extends ImageViewBase implements DialogInterface.OnDismissListener, View.OnClickListener {
    @Override
    public void onClick(View view) {
        // A listener must be set before the first click, because it is dereferenced here without a
        // null check.
        if (! mIDListener.isEnableOnClick()) {
            return;
        }

        runOnClick();
    }

    public int mIsForceShutter;

    public void runOnClick() {
        final ImageIDView owner = this;
        // Each opening starts with the forced-shutter flag cleared.
        mIsForceShutter = 0;

        mIDListener.OnStopSpeech();

        // Hardware and permissions are checked only while the state is CAMERA_NOTHING. The outcome
        // is kept for later clicks.
        if (mOpenCameraState == CAMERA_NOTHING) {
            boolean result = (CameraUtil.checkCameraHardware(owner.getContext()) &&
                    CameraUtil.hasAllPermissionsGranted(owner.getContext()));
            mOpenCameraState = result ? CAMERA_CAN_OPEN : CAMERA_CAN_NOT_OPEN;
        }

        // This is true only when no bit other than CAMERA_CAN_OPEN is set, so an open dialog
        // (state 5) also returns here.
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

        mCameraView.setButtonEventListener(new IDButtonEventListener(this));

        mCameraView.setPictureListener(new IDPictureListener());

        mCameraView.setPreviewListener(new ImageIDView$IDPreviewListener(this));

        mDialog.setContentView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // onDismiss clears CAMERA_DIALOG_OPEN, so the next click can open a new dialog.
        mDialog.setOnDismissListener(this);

        mCameraView.enableOrientationDetect();

        mCameraView.setUsePreviewListener(true);

        mCameraView.setShotButtonVisible(true);

        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCameraView != null) {
            // The preview thread checks mCameraView before each use. Once it is null here, that
            // thread skips box updates and recycles its bitmap.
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
     * This has effect only while the dialog is open. The box view must be a CameraBoxImageIDView
     * for the cast.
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

    public void setOnIDListener(ImageIDView$OnIDListener listener) {
        mIDListener = listener;
    }

    public ImageIDView$OnIDListener mIDListener;
}
