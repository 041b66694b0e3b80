/*
 * Closes the page-setup dialog if it is still open, and records the outcome as canceled.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupCancelListener implements View.OnClickListener {
	public final OZPageSetupView view;

	public PageSetupCancelListener(final OZPageSetupView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.m_dialog != null) {
			view.m_dialog.dismiss();
			// Clearing the reference stops a second click from dismissing the dialog again.
			view.m_dialog = null;
		}

		view.m_isCanceled = true;
	}
}
