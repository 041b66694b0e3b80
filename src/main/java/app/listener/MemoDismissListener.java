/*
 * On dismissal of the memo dialog, unless a forced close is flagged, applies the font styles and
 * sends style, extended style, size and color to the native controller. It then opens the label
 * dialog unless the color picker flag is set.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoDismissListener implements DialogInterface.OnDismissListener {

    public final AMemoController memoController;

    public MemoDismissListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!this.memoController.checkForceClose()) {
            this.memoController.setFontSytles();
            this.memoController.getNativeController().memoOnOkFont(this.memoController.m_fontStyle, this.memoController.m_fontStyleEx, this.memoController.m_fontSize, this.memoController.m_fontColorStringValue);
            if (!this.memoController.isClickedColorPicker) {
                this.memoController.dialogLabelCreate();
            }
            // Reset on every non-forced dismissal, so one color picker click suppresses the label
            // dialog only once.
            this.memoController.isClickedColorPicker = false;
        }
    }
}
