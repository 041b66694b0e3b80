/*
 * Moves from the picker to the previous component when the picker allows closing, the previous
 * button is shown and the view is clickable. It makes the view unclickable and cancels any ID
 * popup dialog first.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PickerPrevClickListener implements View.OnClickListener {
    public final ICImagePickerWnd pickerWnd;

    public PickerPrevClickListener(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void onClick(View v) {
        // The close check runs before the clickability check, so a refused close returns without
        // changing the view.
        if(pickerWnd.canCloseAction() == false) return;

        if (pickerWnd.isShowPrevBtn() && v.isClickable()) {
            v.setClickable(false);
            if(pickerWnd.mIDPopupDlg != null)
                pickerWnd.mIDPopupDlg.cancel();
            pickerWnd.showPrevNextComp(pickerWnd.getPrevCompId(),true);
        }
    }
}
