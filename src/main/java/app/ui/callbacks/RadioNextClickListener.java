/*
 * Next-button handler for the radio window: when the selected radio has a next component, it
 * commits the choice, moves to that component and closes the dialog, disabling the view so it runs
 * once.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioNextClickListener implements View.OnClickListener {

	public final ICRadioWnd wnd;
	public RadioNextClickListener(ICRadioWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onClick(View v) {
		if (this.wnd.mSelectedRadioHasNext && v.isClickable()) {
			// 多重処理防止
			v.setClickable(false);
			// 選択値を確定
			this.wnd.confirm();
			// 次項目選択
			this.wnd.showPrevNextComp(this.wnd.getNextCompId(), false);
			this.wnd.closeInputComponentDialog();
		}
	}
}
