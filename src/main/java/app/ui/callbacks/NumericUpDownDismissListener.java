/*
 * Cleans up a numeric up-down window when its popup dialog closes: the format, buttons, edit field
 * and dialog references are dropped, the popup is flagged closed, and the input dialog is closed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICNumericUpDownWnd;

public final class NumericUpDownDismissListener implements DialogInterface.OnDismissListener {
    public final ICNumericUpDownWnd wnd;

    public NumericUpDownDismissListener(ICNumericUpDownWnd iCNumericUpDownWnd) {
        this.wnd = iCNumericUpDownWnd;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.wnd._numberFormat = null;
        this.wnd.OZButtonPlus = null;
        this.wnd.OZButtonMinus = null;
        this.wnd.numberEdit = null;
        this.wnd.mPopupDlg = null;
        ICNumericUpDownWnd numericWnd = this.wnd;
        numericWnd.isClosedPopup = true;
        // The text reverts to m_textClone, so anything not copied there before dismissal is
        // discarded; focus is then reported lost.
        numericWnd.m_text = numericWnd.m_textClone;
        numericWnd.nativeOnFocus(false);
        this.wnd.closeInputComponentDialog();
    }
}
