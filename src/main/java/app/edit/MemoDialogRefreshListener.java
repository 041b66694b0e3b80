/*
 * On dismissal, reapplies the memo view's stored horizontal and vertical alignment and rebuilds
 * its label, unless m_isForceCloseDialog is set; in that case the flag is cleared and nothing else
 * happens.
 */
package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoDialogRefreshListener implements DialogInterface.OnDismissListener {
	public final AEditableMemoView memoView;
	
	public MemoDialogRefreshListener(AEditableMemoView memoView) {
		this.memoView = memoView;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(memoView.m_isForceCloseDialog) {
			memoView.m_isForceCloseDialog = false;
			return;
		}
		
		memoView.setParagraphAlign(memoView.m_hAlign, memoView.m_vAlign);
		memoView.dialogLabelCreate();
	}
}
