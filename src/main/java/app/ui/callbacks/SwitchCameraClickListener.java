/*
 * Switches the image picker between cameras on click, but only when the device reports more than
 * one camera. It returns at once for camera types 4 and 7 and while no camera is open. Otherwise
 * it clears the opened flag, cycles the facing mode, passes it to the native side, tears down the
 * current camera and reopens it, then refreshes flash support and the flash button image.
 */
package app.ui.callbacks;

import android.hardware.Camera;
import android.view.View;

import oz.client.shape.ui.OZImagePickerView;

public final class SwitchCameraClickListener implements View.OnClickListener {
    public final OZImagePickerView pickerView;

    public SwitchCameraClickListener(OZImagePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public final void onClick(View v) {
        if (pickerView.parent.getSupportedNumberOfCameras() > 1) {
            if (pickerView.parent.getCameraType() == 4 || pickerView.parent.getCameraType() == 7) {
                return;
            }

            if (!pickerView.parent.m_isCameraOpened)
                return;

            // Clearing the flag before switching makes taps that arrive during the switch return
            // at the check above.
            pickerView.parent.m_isCameraOpened = false;
            // The autofocus callback is run directly with success true before the camera is torn
            // down.
            pickerView.parent.myAutoFocusCallback.onAutoFocus(true, pickerView.mCamera);

            // Facing modes cycle: front (1) or higher goes to back (0), and back goes up to 1,
            // which is front.
            if (pickerView.parent.m_facingMode >= Camera.CameraInfo.CAMERA_FACING_FRONT)
                pickerView.parent.m_facingMode = Camera.CameraInfo.CAMERA_FACING_BACK;
            else
                pickerView.parent.m_facingMode += 1;

            pickerView.parent.nativeSetImagePickerFacingMode(pickerView.parent.m_facingMode);

            // Teardown runs only when a camera object exists; switchCamera below runs either way.
            if (pickerView.mCamera != null) {
                pickerView.removeAllObject();
                pickerView.parent.closeWindowForSwitchCamera();

            }
            pickerView.parent.switchCamera();
            pickerView.parent.supportedFlsahmode();
            pickerView.parent.getOZButtonFromResouce(pickerView.parent.OZImagePickerFlashButton, null, pickerView.parent.getFlashBGDefalutPath(), null, false);
        }
    }
}
