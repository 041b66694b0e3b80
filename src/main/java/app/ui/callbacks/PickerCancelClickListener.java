/*
 * The picker's cancel action runs only when the view is clickable and the picker allows closing.
 * It then makes the view unclickable, cancels any ID popup dialog and confirms with action 0.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PickerCancelClickListener implements View.OnClickListener {
    public final ICImagePickerWnd pickerWnd;

    public PickerCancelClickListener(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void onClick(View v) {


        if (v.isClickable()) {
            // A refused close returns before the view is made unclickable, so a later tap can try
            // again.
            if(pickerWnd.canCloseAction() == false) return;

            v.setClickable(false);
            if(pickerWnd.mIDPopupDlg != null)
                pickerWnd.mIDPopupDlg.cancel();
            pickerWnd.chooseConfirmAction(0);
        }
    }
}
