/*
 * When the address dialog is dismissed, the edit window loses focus, closes its input component,
 * confirms an empty string with false, and then closes its input component dialog, in that order.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICEditWnd;

public final class AddressDismissListener implements DialogInterface.OnDismissListener {
    public final ICEditWnd editWnd;

    public AddressDismissListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.editWnd.nativeOnFocus(false);
        this.editWnd.onCloseInputComponent(true);
        this.editWnd.confirm("", false);
        this.editWnd.closeInputComponentDialog();
    }
}
