/*
 * Clear-button handler for the sign pad that does nothing without a dialog controller. The
 * clearing path follows the sign mode: a scrollable keep-ratio pad clears its sign view and scroll
 * position, a keep-ratio fit-to-frame pad clears each of its sign views, and any other mode resets
 * the keypad group.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;
import oz.client.shape.ui.view.OZSignpadScrollView;

public final class SignPadClearClickListener implements View.OnClickListener {

	public final ICSignPadWnd wnd;

	public SignPadClearClickListener(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}
	@Override
	public void onClick(View v) {
		if (wnd.getDialogController() != null)
		{
			//スクロール対応
			if (wnd.isSignModePadLikeScrollable_Type_KeepRatio())
			{
				//スクロールエリアサイン消去
				OZSignView signView = wnd.getScrollableSignView();
				if(signView != null)
				{
					signView.clearByButton();
				}
				OZSignpadScrollView scrollView = wnd.getScrollableScrollView();
				if(scrollView != null)
				{
					scrollView.cancelScroll();
					scrollView.resetScroll();
				}
				// A positive commit interval also calls setImageBitmap(true) before the repaint;
				// zero or negative skips it.
				if (wnd.getCommitInterval() > 0)
				{
					wnd.setImageBitmap( true );
				}
				wnd.repaint();
			}
			else if (wnd.isSignModePadLikeKeepRatioAndFitToFrame())
			{
				// Every entry of viewList is cast to a sign view, so in this mode the list must
				// hold only sign views.
				for(int i=0; i<wnd.viewList.size(); i++)
				{
					OZSignView signView = (OZSignView) wnd.viewList.get(i);
					signView.clearByButton();
				}
			}
			else
			{
				ViewGroup vg = wnd.getKeyPadGroupView();
				if ( vg != null )
				{
					wnd.signGroupPadKeyPadInitButtonClick(vg);
				}
			}
		}
	}
}
