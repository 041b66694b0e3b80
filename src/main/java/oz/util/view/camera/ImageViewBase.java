/*
 * Holds the state shared by the camera image views: a child ImageView showing the picture, the
 * open dialog and its CameraView, the picture ratio, the toolbar settings and a set of open-state
 * bits. Subclasses open a dialog on a tap and track it through addCameraState, removeCameraState
 * and isCameraState on mOpenCameraState. dismiss closes whatever dialog is open.
 */
package oz.util.view.camera;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 이미지 클릭영역 - ImageView
 * */
public class ImageViewBase extends FrameLayout {
    /**
     * CAN_OPEN and CAN_NOT_OPEN are alternatives, and DIALOG_OPEN is a separate bit ORed on top,
     * for example 1|4 = 5.
     */
    public static final int CAMERA_NOTHING = 0;
    public static final int CAMERA_CAN_OPEN = 1;
    public static final int CAMERA_CAN_NOT_OPEN = 2;
    public static final int CAMERA_DIALOG_OPEN = 4;

    public ImageViewBase(Context context) {
        super(context);

        setWillNotDraw(false);

        // Sets the default ratio of 1.0.
        setPictureRatio(1.0f);

        mImageView = new ImageView(context);

        addView(mImageView);
    }

    /**
     * Dialog.dismiss runs the dismiss listener that subclasses set, which also clears the camera
     * view and the state bit.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = null;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setPictureRatio(float value) {
        // Values of zero or below are ignored, so setPictureRatio(0) keeps the previous ratio.
        if (value > 0.0f) {
            mPictureRatio = value;
        }
    }

    public boolean isCameraState(int state) {
        // Tests whether every set bit lies within the argument. For example, state 1 with argument
        // 1 gives true, state 5 with argument 4 gives false, and state 0 is true for any argument.
        if ((mOpenCameraState | state) == state) {
            return true;
        }
        return false;
    }

    public void addCameraState(int state) {
        mOpenCameraState |= state;
    }

    public void removeCameraState(int state) {
        // Clears only the given bits, so 5 & ~4 leaves 1.
        mOpenCameraState &= (~state);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The listener goes on both the child image and this frame, so touches on either reach it.
        mImageView.setOnTouchListener(listener);

        super.setOnTouchListener(listener);
    }

    /**
     * Only ImagePickerView reads these values, when it builds its CameraView.
     */
    public void setProperty(boolean isCameraShowToolbar, boolean isCameraToolbarFlash,
                                       boolean isCameraToolbarFacing, int flashMode, int facingMode) {
        mIsCameraShowToolbar = isCameraShowToolbar;
        mIsCameraToolbarFlash = isCameraToolbarFlash;
        mIsCameraToolbarFacing = isCameraToolbarFacing;

        mFlashMode = flashMode;
        mFacingMode = facingMode;
    }

    public int getImageViewMode() {
        return IMAGEVIEW_CAMERA_MODE_IMAGEPICKER;
    }

    public ImageView mImageView;
    public Dialog mDialog;
    public CameraView mCameraView;
    public float mPictureRatio;
    public int mFlashMode;
    public int mFacingMode;
    public boolean mIsCameraShowToolbar;
    public boolean mIsCameraToolbarFlash;
    public boolean mIsCameraToolbarFacing;
    public int mOpenCameraState;


    public static final int IMAGEVIEW_CAMERA_MODE_IMAGEPICKER = 0;
    public static final int IMAGEVIEW_CAMERA_MODE_SEAL = 1;
    public static final int IMAGEVIEW_CAMERA_MODE_IDCARD = 2;

    /**
     * What every camera dialog tells its owner: whether a tap may open it, that speech should
     * stop, the picture taken, or that it was cancelled with an error code.
     */
    public interface ImageViewBaseListener {
        boolean isEnableOnClick();

        void OnStopSpeech();

        void OnTakePicture(Bitmap bitmap);

        void OnCancel(int errorCode);
    }
}
