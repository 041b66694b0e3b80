/*
 * On dismiss of the radio dialog, the value is updated first, then focus is dropped, the popup
 * reference cleared, the group data emptied and unlocked, and finally the component dialog closed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioDismissListener implements DialogInterface.OnDismissListener {
	public final ICRadioWnd wnd;
	public RadioDismissListener(ICRadioWnd wnd) {
		this.wnd= wnd;
	}



	@Override
	public void onDismiss(DialogInterface dialog) {
		this.wnd.UpdateValue();
		this.wnd.nativeOnFocus(false);
		this.wnd.mPopupDlg = null;
		wnd.mRadioGroupDatas.items.clear();
		wnd.mRadioGroupDatas.selectable = false;
		wnd.mRadioGroupDatas.locked = false;
		wnd.closeInputComponentDialog();
	}
}
