/*
 * Resets a sign pad when the click arrives and a dialog controller exists, choosing the reset by
 * sign mode. The scrollable keep-ratio mode clears the scrollable sign view, stops and resets its
 * scrolling, then repaints. The keep-ratio fit-to-frame mode does nothing. Any other mode passes
 * the key pad group view, if present, to the key pad init handler.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;
import oz.client.shape.ui.view.OZSignpadScrollView;

/**
 * Used to handle click events occurring on the ICSignPadWnd widget.
 * 종류에 따라 초기화 동작이 다름.
 */
public final class SignPadKeepRatioInitClickListener implements View.OnClickListener
{
	public SignPadKeepRatioInitClickListener(ICSignPadWnd signPad) {this.signPadWnd = signPad;}
	public final ICSignPadWnd signPadWnd;

	@Override
	public final void onClick(View view)
	{
		// Without a dialog controller the click is ignored in every mode.
		if (this.signPadWnd.getDialogController() == null) return;
		if (this.signPadWnd.isSignModePadLikeScrollable_Type_KeepRatio())
		{
			OZSignView m_scrollable_signView = this.signPadWnd.getScrollableSignView();
			if (m_scrollable_signView != null) m_scrollable_signView.clearByButton();
			OZSignpadScrollView signView = this.signPadWnd.getScrollableScrollView();
			if (signView != null)
			{
				signView.cancelScroll();
				signView.resetScroll();
			}
			// A positive commit interval also refreshes the image bitmap before the repaint.
			if (this.signPadWnd.getCommitInterval() > 0) this.signPadWnd.setImageBitmap(true);
			this.signPadWnd.repaint();
		}
		//isSignModePadLikeKeepRatioAndFitToFrame SignTool 경우에는 아무 동작을 하지 않도록 한다.
		else if (this.signPadWnd.isSignModePadLikeKeepRatioAndFitToFrame()) return;
		else
		{
			ViewGroup _groupView = this.signPadWnd.getKeyPadGroupView();
			if (_groupView != null) this.signPadWnd.signGroupPadKeyPadInitButtonClick(_groupView);
		}
	}//onClick()
}//class SignPadKeepRatioInitClickListener
