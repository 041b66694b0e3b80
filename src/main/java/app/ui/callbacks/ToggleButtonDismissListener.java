/*
 * On popup dismissal, clears the toggle window's mPopupDlg and lv references, then drops native
 * focus and closes the input component dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleButtonDismissListener implements DialogInterface.OnDismissListener {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleButtonDismissListener(ICToggleButtonWnd wnd) {
        toggleWnd = wnd;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        toggleWnd.mPopupDlg = null;
        toggleWnd.lv = null;

        toggleWnd.nativeOnFocus(false);
        toggleWnd.closeInputComponentDialog();
    }
}
