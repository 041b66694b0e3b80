/*
 * Cycles the image picker's flash mode on each press. It sends the new mode to
 * nativeSetImagePickerFlashMode, reloads the flash button image and applies the mode as the
 * camera's torch parameters. Nothing happens when the window supports none of the auto, off and on
 * modes.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.OZImagePickerView;

/**
 * OZImagePicker 閃光燈按鈕點選監聽器
 */
public final class FlashModeClickListener implements View.OnClickListener {

    public final OZImagePickerView pickerView;

    public FlashModeClickListener(OZImagePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public final void onClick(View v) {
        ICImagePickerWnd parent = pickerView.parent;
        if (!parent.supportFlashModeAuto && !parent.supportFlashModeOff && !parent.supportFlashModeOn) {
            return;
        }
        // 依序切換到下一個閃光燈模式
        int[] flashModeList = {0, 2, 1};
        // The cycle runs 0 → 2 → 1 → 0. For example, mode 2 is found at index 1 and becomes
        // flashModeList[2] = 1, while mode 1 at index 2 wraps to flashModeList[0] = 0. A mode not
        // in the list is left unchanged.
        for (int i = 0; i < 3; i++) {
            if (flashModeList[i] == pickerView.parent.m_flashMode) {
                pickerView.parent.m_flashMode = i == 2 ? flashModeList[0] : flashModeList[i + 1];
                break;
            }
        }
        pickerView.parent.nativeSetImagePickerFlashMode(pickerView.parent.m_flashMode);
        pickerView.parent.getOZButtonFromResouce(pickerView.parent.OZImagePickerFlashButton, null, pickerView.parent.getFlashBGDefalutPath(), null, false);
        pickerView.doSetTorch(pickerView.parameters, pickerView.parent.m_flashMode);
        pickerView.mCamera.setParameters(pickerView.parameters);
    }
}
