/*
 * Cancels the password prompt. It passes mode 0 and the typed text to nativeOnPasswordConfirm,
 * closes the dialog, then reports nativeOnPasswordOK(false).
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZPasswordUI;

public final class PasswordCancelListener implements View.OnClickListener{
	public final OZPasswordUI ui;

	public PasswordCancelListener(final OZPasswordUI ui) {
		this.ui = ui;
	}

	@Override
	public final void onClick(View v) {
		this.ui.m_frame.nativeOnPasswordConfirm(0, this.ui.passwordEdit.getText().toString());
		this.ui.m_dialog.dismiss();
		this.ui.m_frame.nativeOnPasswordOK(false);
	}
}
