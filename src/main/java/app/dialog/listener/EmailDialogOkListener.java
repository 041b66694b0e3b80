/*
 * Runs the email dialog's OK handling through nativeOnOK first, then dismisses the dialog if it
 * exists, whatever that handling did.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZEmailDlg;

public final class EmailDialogOkListener implements android.view.View.OnClickListener {
    public final OZEmailDlg emailDialog;

    public EmailDialogOkListener(OZEmailDlg dlg) {
        emailDialog = dlg;
    }

    public final void onClick(View view) {
        emailDialog.nativeOnOK();
        if(emailDialog.m_dialog != null)
            emailDialog.m_dialog.dismiss();
    }
}
