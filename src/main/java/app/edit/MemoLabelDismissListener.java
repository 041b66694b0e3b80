/*
 * On dismissal, clears focus from the memo view's m_et when it is not null, then sets
 * m_isForceCloseDialog back to false if it was set.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoLabelDismissListener implements DialogInterface.OnDismissListener {
	public final AEditableMemoView memoView;
	
	public MemoLabelDismissListener(AEditableMemoView memoView) {
		this.memoView = memoView;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(memoView.m_et != null)
			memoView.m_et.clearFocus();
		
		if(memoView.m_isForceCloseDialog) {
			memoView.m_isForceCloseDialog = false;
			return;
		}
	}
}
