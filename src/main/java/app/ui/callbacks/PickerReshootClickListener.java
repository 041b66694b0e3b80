/*
 * Each tap on the view calls setReShoot on the picker's m_sign_dialog and does nothing else.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PickerReshootClickListener implements View.OnClickListener {
    public final ICImagePickerWnd pickerWnd;

    public PickerReshootClickListener(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void onClick(View v) {
        pickerWnd.m_sign_dialog.setReShoot();
    }
}
