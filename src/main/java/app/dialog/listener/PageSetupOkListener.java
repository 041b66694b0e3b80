/*
 * Confirms the page setup. It commits the focused margin field, runs nativeOnOK, closes the dialog
 * and records the outcome as not canceled.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupOkListener implements View.OnClickListener {
	public final OZPageSetupView view;

	public PageSetupOkListener(final OZPageSetupView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// Apply pending margin edits before confirming.
		if (this.view.m_editLeftMargin.isFocused()) {
			this.view.nativeOnEnKillfocusMarginLeft();
		}
		if (this.view.m_editTopMargin.isFocused()) {
			this.view.nativeOnEnKillfocusMarginTop();
		}
		if (this.view.m_editRightMargin.isFocused()) {
			this.view.nativeOnEnKillfocusMarginRight();
		}
		if (this.view.m_editBottomMargin.isFocused()) {
			this.view.nativeOnEnKillfocusMarginBottom();
		}

		// Runs after the focused field's callback. MarginFocusListener only commits a margin on
		// focus loss, and a button click may not move focus away from the field.
		this.view.nativeOnOK();
		if (this.view.m_dialog != null) {
			this.view.m_dialog.dismiss();
			this.view.m_dialog = null;
		}

		this.view.m_isCanceled = false;
	}
}
