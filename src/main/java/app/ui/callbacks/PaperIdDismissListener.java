/*
 * On dismiss of the paper id dialog, the window's id and name lists are emptied and dropped, its
 * dialog reference cleared and its chosen flag reset, so the next dialog starts empty.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PaperIdDismissListener implements DialogInterface.OnDismissListener {
	public final ICImagePickerWnd wnd;
	public PaperIdDismissListener(ICImagePickerWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Each list is cleared only when present; null lists are skipped before every reference is
		// set to null.
		if (this.wnd.paperIds != null) this.wnd.paperIds.clear();
		if (this.wnd.paperNames != null) this.wnd.paperNames.clear();
		this.wnd.paperIds = null;
		this.wnd.paperNames = null;
		this.wnd.mIDPopupDlg = null;
		this.wnd.m_isChoiced = false;
	}
}
