/*
 * Next-button handler for the sign pad: when a next button is shown, it disables the clicked view,
 * moves to the next component and requests a redraw, once until re-enabled.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadNextClickListener implements View.OnClickListener {
	public final ICSignPadWnd wnd;

	public SignPadNextClickListener(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onClick(final View v) {
		if (this.wnd.isShowNextBtn() && v.isClickable()) {
			v.setClickable(false);
			this.wnd.showPrevNextComp(this.wnd.getNextCompId(), false); // 次項目選択
			this.wnd.postInvalidate();
		}
	}

}
