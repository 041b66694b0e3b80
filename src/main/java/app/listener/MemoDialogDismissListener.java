/*
 * Closing either memo dialog normally commits its settings to native code and then rebuilds that
 * same dialog. The font variant sends style, extended style, size and font color, and the fill
 * variant sends m_transparent, the fill color and alpha. A close that checkForceClose reports as
 * forced skips both.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AMemoController memoController;
    public final boolean isFontDialog;

    public MemoDialogDismissListener(AMemoController memoController, boolean isFontDialog) {
        this.memoController = memoController;
        this.isFontDialog = isFontDialog;
    }

    @Override
    public void onDismiss(DialogInterface dif) {
        if (!this.memoController.checkForceClose()) {
            if (this.isFontDialog) {
                // setFontSytles is called before m_fontStyle and m_fontStyleEx are read, so
                // whatever it updates is included in the values sent to native code.
                this.memoController.setFontSytles();
                this.memoController.getNativeController().memoOnOkFont(
                        this.memoController.m_fontStyle,
                        this.memoController.m_fontStyleEx,
                        this.memoController.m_fontSize,
                        this.memoController.m_fontColorStringValue);
                this.memoController.dialogFontCreate();
            } else {
                this.memoController.getNativeController().memoOnOkFill(
                        this.memoController.m_transparent,
                        this.memoController.m_fillColorStringValue,
                        this.memoController.m_alpha);
                this.memoController.dialogFillCreate();
            }
        }
    }
}
