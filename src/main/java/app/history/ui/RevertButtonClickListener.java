/*
 * Toggles revert mode: the first tap enters it and relabels both buttons, and the second applies
 * the chosen reverts and leaves it.
 */
package app.history.ui;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationManager;

public final class RevertButtonClickListener implements View.OnClickListener
{
	public final HistoryNavigationManager historyManager;
	public final Button closeButton;
	public final Button revertButton;

	public RevertButtonClickListener(HistoryNavigationManager historyManager, Button closeButton, Button revertButton) {
		this.historyManager = historyManager;
		this.closeButton = closeButton;
		this.revertButton = revertButton;
	}

	@Override
	public final void onClick(View view) {
		Button button = revertButton;
		String resource;
		if (historyManager.isRevertMode()) {
			// The manager commits the revert before the mode flag drops; each collected entry is
			// then written into the main frame at its page and z-order.
			historyManager.setRevert();
			historyManager.setRevertMode(false);

			ArrayList revertData = historyManager.getRevertData();
			if (!revertData.isEmpty()) {
				for (int index = 0; index < revertData.size(); index++) {
					HistoryNavigationCompData compData = (HistoryNavigationCompData) revertData.get(index);
					historyManager.getMainFrameView().nativeSetInputValue(compData.getPage(), compData.getZOrder(), compData.value, compData.srcValue);
				}
				// History data is reloaded from the main frame only when something was reverted,
				// so the lists show the new values.
				historyManager.setData(historyManager.getMainFrameView().getHistoryManager());
			}

			historyManager.getListView().updateListView();
			closeButton.setText(OZAndroidResource.getResource("close.label"));
			resource = "history.revert";
		} else {
			historyManager.setRevertMode(true);
			historyManager.getListView().updateListView();
			closeButton.setText(OZAndroidResource.getResource(60015));
			// The revert button now carries the completion label, so a second tap takes the branch
			// above.
			resource = "sign.pad.complete";
		}
		button.setText(OZAndroidResource.getResource(resource));
	}
}
