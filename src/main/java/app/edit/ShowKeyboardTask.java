/*
 * Runnable that asks the system input method manager to show the soft keyboard for the memo view's
 * label edit text.
 */
package app.edit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.edit.AEditableMemoView;

public final class ShowKeyboardTask implements Runnable {
	public final AEditableMemoView memoView;
	
	public ShowKeyboardTask(AEditableMemoView memoView) {
		this.memoView = memoView;
	}
	
	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager)memoView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 1 is InputMethodManager.SHOW_IMPLICIT, a request the system may decline.
		imm.showSoftInput(memoView.m_labelEditText, 1);
	}
}
