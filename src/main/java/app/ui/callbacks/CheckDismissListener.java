/*
 * Tears down a check window's popup when its dialog closes: the value is committed first, focus is
 * reported lost, the list and dialog fields are cleared so the window no longer holds the
 * dismissed dialog, and the input dialog is closed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICCheckWnd;

public final class CheckDismissListener implements DialogInterface.OnDismissListener {
    public final ICCheckWnd wnd;

    public CheckDismissListener(ICCheckWnd iCCheckWnd) {
        this.wnd = iCCheckWnd;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.wnd.UpdateValue();
        this.wnd.nativeOnFocus(false);
        ICCheckWnd iCCheckWnd = this.wnd;
        iCCheckWnd.lv = null;
        iCCheckWnd.mPopupDlg = null;
        iCCheckWnd.closeInputComponentDialog();
    }
}
