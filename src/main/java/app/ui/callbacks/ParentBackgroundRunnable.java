/*
 * Task that highlights the parent of a row view with the fixed pressed color, unless the adapter's
 * toggle window reports that the touch moved.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class ParentBackgroundRunnable implements Runnable {

	public final OptionListAdapter handler;
	public final View view;
	public ParentBackgroundRunnable(OptionListAdapter holder, View view) {
		this.handler= holder;
		this.view= view;
	}

	@Override
	public void run() {
		if (!this.handler.toggleWnd.m_isMoved) {
			((ViewGroup)(this.view.getParent())).setBackgroundColor(0xFFF5D050);
		}
	}
}
