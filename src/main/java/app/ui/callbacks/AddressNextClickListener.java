/*
 * Click handler for an address view's next button: when the edit window shows a next button, it
 * commits the address selection, moves to the next component and dismisses the popup dialog shared
 * by all edit windows.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.external.OZAddressView;

public final class AddressNextClickListener implements View.OnClickListener {
	public final ICEditWnd editWnd;
	public final OZAddressView selfView;
	public AddressNextClickListener(ICEditWnd wnd, OZAddressView addressView) {
		this.editWnd = wnd;
		this.selfView = addressView;
	}
	@Override
	public void onClick(View v) {
		if (this.editWnd.isShowNextBtn() && v.isClickable()) {
			// Turning off clickable makes any repeat tap fail the check above, so the move runs
			// once until the view is re-enabled.
			v.setClickable(false);
			final String selected = selfView.getSelectedResult();
			if (selected != null) {
				editWnd.nativeOnChange(selected);
			}
			editWnd.showPrevNextComp(editWnd.getNextCompId(), false); // 次項目選択
			if (ICEditWnd.mPopupDlg != null) {
				ICEditWnd.mPopupDlg.dismiss();
			}
		}
	}

}
