/*
 * Cancel handler of the ID/password dialog: dismisses it, hides the keyboard for both fields, and
 * then tells the frame that entry was canceled.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.dlg.OZIDPasswordUI;

public final class IdPasswordCancelListener implements android.view.View.OnClickListener {

    public final OZIDPasswordUI passwordUi;

    public IdPasswordCancelListener(OZIDPasswordUI parent) {
        passwordUi = parent;
    }

    @Override
    public void onClick(View view) {
        passwordUi.m_dialog.dismiss();

        InputMethodManager imm = (InputMethodManager) passwordUi.m_context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Either field may own the keyboard, so both window tokens are used.
        imm.hideSoftInputFromWindow(passwordUi.idEdit.getWindowToken(), 0);

        imm = (InputMethodManager) passwordUi.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordUi.passwordEdit.getWindowToken(), 0);

        // true marks a cancel, and the ID and password are sent as empty strings.
        passwordUi.m_frame.nativeOnSetIDPassword(true, "", "");
    }
}
