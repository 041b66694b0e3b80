/*
 * Turns the Back key in the history dialog into a click on one of its two buttons.
 */
package app.history.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import oz.viewer.ui.history.HistoryNavigationManager;

public final class DialogKeyBackListener implements DialogInterface.OnKeyListener
{
	public final HistoryNavigationManager historyManager;
	public final Button positiveButton;
	public final Button negativeButton;
	public final boolean phoneMode;

	public DialogKeyBackListener(boolean phoneMode, HistoryNavigationManager historyManager, Button positiveButton, Button negativeButton) {
		this.phoneMode = phoneMode;
		this.historyManager = historyManager;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
			// Back is consumed on both down and up, but the click fires only on up, so one press
			// clicks once.
			case 4:		// KEYCODE_BACK
				// In phone mode with list 1 visible, the positive button is clicked; otherwise the
				// negative one is.
				if (keyEvent.getAction() == KeyEvent.ACTION_UP)
					(phoneMode && historyManager.getListView().getListView(1).getVisibility() == View.VISIBLE ? positiveButton : negativeButton).performClick();
			return true;

			default:
			return false;
		}
	}
}
