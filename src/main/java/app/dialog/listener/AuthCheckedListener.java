/*
 * Keeps the email dialog's ID and password fields enabled exactly while the authentication check
 * box is checked, by copying its checked state onto both fields.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZEmailDlg;

public final class AuthCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OZEmailDlg emailDlg;

    public AuthCheckedListener(OZEmailDlg emailDlg) {
        this.emailDlg = emailDlg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        emailDlg.m_strID.setEnabled(isChecked);
        emailDlg.m_strPass.setEnabled(isChecked);
    }
}
