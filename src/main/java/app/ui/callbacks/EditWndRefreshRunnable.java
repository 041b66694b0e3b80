package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndRefreshRunnable implements Runnable {
	public final ICEditWnd editWnd;
	public EditWndRefreshRunnable(ICEditWnd editWnd) {
		this.editWnd= editWnd;
	}

	@Override
	public void run() {
		// Focus moves to the page view while the edit text still reports focus, before its views
		// are removed.
		if (editWnd.editText.isFocused()) {
			editWnd.callPostPageViewRequestFocus();
		}

		// Re-update
		editWnd.removeAllViews();
		if (editWnd.editText.getParent() != null) {
			((ViewGroup) editWnd.editText.getParent()).removeAllViews();
		}
		editWnd.invalidate();
	}
}
