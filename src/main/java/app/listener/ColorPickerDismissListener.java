/*
 * Closes the memo controller's color picker dialog, held in its shared mDialogColorPicker field,
 * when the view carrying this listener is clicked.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ColorPickerDismissListener implements View.OnClickListener {
    public final AMemoController memoController;

    public ColorPickerDismissListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public void onClick(View view) {
        this.memoController.mDialogColorPicker.dismiss();
    }
}
