/*
 * Callback run for components found during a page search started from a sign pad. For another sign
 * pad whose keyboard is shown, it closes that keyboard and may post a zoom task. For an edit
 * window that is showing, it closes and hides the keyboard, clears its shown flag and calls
 * setObjResult with 300 ms. Only the zoom case returns true.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class SignPadFindListener extends OZPageView.OnFindCompWndListenerBase
{
	public SignPadFindListener(ICSignPadWnd signPadWidget) {this.signPadWnd = signPadWidget;}
	public final ICSignPadWnd signPadWnd;

	@Override
	public final boolean OnFind(ViewGroup layout, OZInputComponent currentWnd)
	{
		ICSignPadWnd keyboardTarget;
		switch (currentWnd.getComponentType())
		{
		case 57: //ICSignPadWnd
		{
			keyboardTarget = (ICSignPadWnd)currentWnd;
			// Compares the string form of this listener's pad with the target's; when they are equal,
			// nothing is closed.
			if (this.signPadWnd.toString().equals(keyboardTarget.toString())) return false;
			else
			{
				if (keyboardTarget.mShownKeyboard)
				{
					keyboardTarget.closeKeyBoard();
					// Only when this pad passes isStatus for 2 or 8 is a SignZoomRunnable posted
					// after 300 ms. Otherwise the result stays false.
					if (this.signPadWnd.isStatus(new int[] {2, 8}))
					{
						Runnable jobToRun = new SignZoomRunnable(this);
						this.signPadWnd.postDelayed(jobToRun, 300L);
						return true;
					}
				}
			}
			break;
		}
		case 54: //ICEditWnd
			//keyboard가 노출된 상태일때만 close작업한다.
			ICEditWnd editTarget = (ICEditWnd)currentWnd;
			if (editTarget.isShow)
			{
				editTarget.keyboardClose();
				editTarget.keyboardHide();
				editTarget.mShownKeyboard = false;
				setObjResult(300L);
			}
			break;
		}
		return false;
	}//OnFind()
}//class SignPadFindListener
