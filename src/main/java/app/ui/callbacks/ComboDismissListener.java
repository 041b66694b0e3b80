/*
 * When the combo popup is dismissed, clears the stored dialog reference, then runs the combo's
 * focus-loss handling and closes its input component dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICComboWnd;

public final class ComboDismissListener implements DialogInterface.OnDismissListener {
    public final ICComboWnd combo;

    public ComboDismissListener(ICComboWnd combo) {
        this.combo = combo;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        combo.mPopupDlg = null;
        combo.onKillFocus();
        combo.closeInputComponentDialog();
    }
}
