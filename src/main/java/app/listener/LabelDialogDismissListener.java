/*
 * When the label dialog closes without a forced close, sends m_transparent, the fill color string
 * and m_alpha to native code, then rebuilds the label dialog unless the color picker was clicked;
 * a forced close does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class LabelDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AMemoController memoController;

    public LabelDialogDismissListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!this.memoController.checkForceClose()) {
            this.memoController.getNativeController().memoOnOkFill(this.memoController.m_transparent, this.memoController.m_fillColorStringValue, this.memoController.m_alpha);
            if (!this.memoController.isClickedColorPicker) {
                this.memoController.dialogLabelCreate();
            }
            // The flag is cleared after each normal dismissal, so one color-picker click
            // suppresses only one rebuild.
            this.memoController.isClickedColorPicker = false;
        }
    }
}
