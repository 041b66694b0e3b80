/*
 * Click handler that dismisses the popup dialog shared by edit windows when one exists; the
 * clicked view is ignored.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class PopupDismissClickListener implements View.OnClickListener {

	public PopupDismissClickListener() {
	}
	@Override
	public void onClick(View v) {
		if (ICEditWnd.mPopupDlg != null) {
			ICEditWnd.mPopupDlg.dismiss();
		}
	}

}
