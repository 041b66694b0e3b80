/*
 * Dismisses the email dialog's option window, which is separate from its main m_dialog; when
 * optionDialog is null the click does nothing.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZEmailDlg;

public final class EmailDialogOptionCloseListener implements android.view.View.OnClickListener {
    public final OZEmailDlg emailDialog;

    public EmailDialogOptionCloseListener(OZEmailDlg dlg) {
        emailDialog = dlg;
    }

    public final void onClick(View view) {
        if(emailDialog.optionDialog != null)
            emailDialog.optionDialog.dismiss();
    }
}
