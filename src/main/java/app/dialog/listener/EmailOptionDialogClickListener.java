/*
 * Opens the email dialog's SMTP option dialog, building it on the first click and reusing it
 * afterwards. The content is a vertical grey layout: a title, a caption, a row with server address
 * and port boxes, a row for the sender, a row with the authentication check box, and a row with
 * the ID and password boxes, split by separator views. The edit widgets belong to the email
 * dialog, so values typed here stay on it between openings.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZEmailDlg;
import oz.viewer.ui.dlg.OZLinearLayout;
import oz.viewer.ui.dlg.OZTextView;
import oz.viewer.ui.dlg.OZUtilView;

public final class EmailOptionDialogClickListener implements View.OnClickListener {
    public final OZEmailDlg emailDlg;

    public EmailOptionDialogClickListener(OZEmailDlg emailDlg) {
        this.emailDlg = emailDlg;
    }

    @Override
    public final void onClick(View v) {
        // optionDialog stays null until the first click; once set, the whole build is skipped and
        // the same dialog, with its widgets' current contents, is shown again.
        if (emailDlg.optionDialog == null) {
            emailDlg.optionDialog = new Dialog(emailDlg.m_context);
            // Window features must be requested before setContentView is called further down.
            emailDlg.optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout mainLayout = new LinearLayout(emailDlg.m_context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setBackgroundColor(Color.rgb(222, 222, 222));
            // Title text comes from the resource key IDC_EMAIL_OPTION.
            emailDlg.addOptionTitleView(mainLayout, OZAndroidResource.getResource("IDC_EMAIL_OPTION"));
            TextView clearText1 = new OZTextView(emailDlg.m_context);
            clearText1.setText(OZAndroidResource.getResource("smtp.server.information.text"));
            mainLayout.addView(clearText1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Rows built with true here hold two edit boxes split by a component separator; the
            // single-widget rows below pass false.
            OZLinearLayout serverLayout = new OZLinearLayout(emailDlg.m_context, true);
            LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, serverLayout, OZUtilView.getEditBox(emailDlg.m_context, emailDlg.m_strServerIP));
            OZUtilView.addComponentSeperaterView(emailDlg.m_context, serverLayout);
            serverLayout.addView(OZUtilView.getEditBox(emailDlg.m_context, emailDlg.m_nServerPort), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mainLayout, serverLayout);
            OZUtilView.addSeperaterView(emailDlg.m_context, mainLayout);
            OZLinearLayout fromLayout = new OZLinearLayout(emailDlg.m_context, false);
            fromLayout.addView(OZUtilView.getEditBox(emailDlg.m_context, emailDlg.m_strFrom), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mainLayout, fromLayout);
            OZUtilView.addSeperaterView(emailDlg.m_context, mainLayout);
            OZLinearLayout authLayout = new OZLinearLayout(emailDlg.m_context, false);
            authLayout.addView(emailDlg.m_bAuth, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mainLayout, authLayout);
            // Sets the starting enabled state of the ID and password fields from the check box, so
            // they begin disabled when authentication is off.
            if (emailDlg.m_bAuth.isChecked()) {
                emailDlg.m_strID.setEnabled(true);
                emailDlg.m_strPass.setEnabled(true);
            } else {
                emailDlg.m_strID.setEnabled(false);
                emailDlg.m_strPass.setEnabled(false);
            }
            OZLinearLayout idPassLayout = new OZLinearLayout(emailDlg.m_context, true);
            LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, idPassLayout, OZUtilView.getEditBox(emailDlg.m_context, emailDlg.m_strID));
            OZUtilView.addComponentSeperaterView(emailDlg.m_context, idPassLayout);
            idPassLayout.addView(OZUtilView.getEditBox(emailDlg.m_context, emailDlg.m_strPass), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mainLayout, idPassLayout);
            // Content fills the dialog window in both directions.
            emailDlg.optionDialog.setContentView(mainLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Sizing runs on every click, not only the first, before the dialog is shown.
        emailDlg.dialogSizeSetting(emailDlg.optionDialog);
        emailDlg.optionDialog.show();
    }
}
