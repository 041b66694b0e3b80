/*
 * Click listener that dismisses the memo view's mDialogParagraph dialog and does nothing else.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

public final class ParagraphDialogCloseListener implements View.OnClickListener {
	public final AEditableMemoView memoView;
	
	public ParagraphDialogCloseListener(AEditableMemoView memoView) {
		this.memoView = memoView;
	}
	
	@Override
	public final void onClick(View v) {
		memoView.mDialogParagraph.dismiss();
	}
}
