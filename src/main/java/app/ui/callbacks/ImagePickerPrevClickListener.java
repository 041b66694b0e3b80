/*
 * Previous-button listener for the image picker. It moves to the previous component when the
 * parent allows closing and shows a previous button, then requests a redraw.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZImagePickerWnd;

public final class ImagePickerPrevClickListener implements View.OnClickListener {
    public final OZImagePickerWnd pickerView;

    public ImagePickerPrevClickListener(OZImagePickerWnd wnd) {
        pickerView = wnd;
    }

    @Override
    public final void onClick(View v) {
        if (!pickerView.parent.canCloseAction())
            return;

        if (pickerView.parent.isShowPrevBtn() && v.isClickable()) {
            // Made unclickable before the move, so a second tap fails the isClickable check.
            v.setClickable(false);
            pickerView.parent.showPrevNextComp(pickerView.parent.getPrevCompId(), true);
        }
        pickerView.parent.postInvalidate();
    }
}
