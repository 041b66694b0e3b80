/*
 * Handles the close button of the history dialog: in revert mode it cancels the pending reverts
 * and restores the labels; otherwise it dismisses the dialog.
 */
package app.history.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationManager;

public final class RevertCancelClickListener implements View.OnClickListener
{
	public final HistoryNavigationManager historyManager;
	public final Button closeButton;
	public final Button revertButton;
	public final Dialog dialog;

	public RevertCancelClickListener(HistoryNavigationManager historyManager, Button closeButton, Button revertButton, Dialog dialog) {
		this.historyManager = historyManager;
		this.closeButton = closeButton;
		this.revertButton = revertButton;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (historyManager.isRevertMode()) {
			// Pending reverts are cleared without being applied, unlike RevertButtonClickListener,
			// which calls setRevert; the lists are then redrawn outside revert mode.
			historyManager.clearRevert();
			historyManager.setRevertMode(false);
			historyManager.getListView().updateListView();
			closeButton.setText(OZAndroidResource.getResource("close.label"));
			revertButton.setText(OZAndroidResource.getResource("history.revert"));
		} else {
			dialog.dismiss();
		}
	}
}
