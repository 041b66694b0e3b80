/*
 * Click listener that closes the label dialog. It first tells the native controller the dialog
 * ended without OK, then dismisses the dialog.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class CloseLabelDialogListener implements View.OnClickListener {
    public final AMemoController memoController;

    public CloseLabelDialogListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public final void onClick(View v) {
        // Passing false reports the cancel outcome rather than OK, before the dialog itself is
        // dismissed.
        memoController.getNativeController().memoOnDialogOkCancel(false);
        memoController.mDialogLabel.dismiss();
    }
}
