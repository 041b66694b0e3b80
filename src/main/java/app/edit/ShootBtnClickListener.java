package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableCameraView;

/**
 * Shutter of the memo camera: takes a picture while previewing (mode 1001); after a picture
 * (mode 1002) it starts the preview again for another shot.
 */
public final class ShootBtnClickListener implements View.OnClickListener {
    public final AEditableCameraView cameraView;

    public ShootBtnClickListener(AEditableCameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View v) {
        if (cameraView.mCamera == null) {
            return;
        }
        if (cameraView.m_mode == 1001) {
            cameraView.mCamera.takePicture(null, null, cameraView.mPictureListener);
        } else {
            cameraView.m_mode = 1001;
            cameraView.startCameraPreview();
        }
    }
}
