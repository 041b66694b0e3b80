/*
 * Submits the typed password with mode 1. On success it closes the dialog and reports the result.
 * Otherwise it clears the field and leaves the dialog open for another try.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZPasswordUI;

public final class PasswordConfirmListener implements View.OnClickListener {
    public final OZPasswordUI ui;

    public PasswordConfirmListener(final OZPasswordUI ui) {
        this.ui = ui;
    }

    @Override
    public final void onClick (View v) {
        boolean result = this.ui.m_frame.nativeOnPasswordConfirm(1, this.ui.passwordEdit.getText().toString());
        if (result) {
            this.ui.m_dialog.dismiss();
            this.ui.m_frame.nativeOnPasswordOK(result);
        } else {
            this.ui.passwordEdit.setText("");
        }
    }
}
