/*
 * Closes the email option window only when nativeOnOptionOK returns true; when it returns false,
 * the window stays open and nothing else happens.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZEmailDlg;

public final class EmailDialogOptionOkListener implements android.view.View.OnClickListener {
    public final OZEmailDlg emailDialog;

    public EmailDialogOptionOkListener(OZEmailDlg dlg) {
        emailDialog = dlg;
    }

    public final void onClick(View view) {
        if(emailDialog.nativeOnOptionOK()) {
            if(emailDialog.optionDialog != null)
                emailDialog.optionDialog.dismiss();
        }
    }
}
