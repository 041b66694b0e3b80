/*
 * Closes the email dialog's main window when the button is clicked; while m_dialog is still null,
 * the click does nothing.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZEmailDlg;

public final class EmailDialogCloseListener implements android.view.View.OnClickListener {
    public final OZEmailDlg emailDialog;

    public EmailDialogCloseListener(OZEmailDlg dlg) {
        emailDialog = dlg;
    }

    public final void onClick(View view) {
        if(emailDialog.m_dialog != null)
            emailDialog.m_dialog.dismiss();
    }
}
