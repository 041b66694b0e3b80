/*
 * Next-button listener for the image picker. It moves to the next component when the parent allows
 * closing and shows a next button, then requests a redraw.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZImagePickerWnd;

public final class ImagePickerNextClickListener implements View.OnClickListener {
    public final OZImagePickerWnd pickerView;

    public ImagePickerNextClickListener(OZImagePickerWnd wnd) {
        pickerView = wnd;
    }

    @Override
    public final void onClick(View v) {
        if (!pickerView.parent.canCloseAction())
            return;

        if (pickerView.parent.isShowNextBtn() && v.isClickable()) {
            // Made unclickable before the move, so a second tap fails the isClickable check.
            v.setClickable(false);
            pickerView.parent.showPrevNextComp(pickerView.parent.getNextCompId(), false);
        }
        pickerView.parent.postInvalidate();
    }
}
