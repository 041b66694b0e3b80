/*
 * Sets a fixed background color on the parent of the given view, but only while the adapter's
 * window has not recorded a move.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class BackgroundTintRunnable implements Runnable
{
	public BackgroundTintRunnable(ItemAdapter th, View v)
	{
		this.touchHandler = th;
		view = v;
	}//BackgroundTintRunnable()

	public final ItemAdapter touchHandler;
	public final View view;

	@Override
	public final void run() {if (!this.touchHandler.wnd.m_isMoved) ((ViewGroup)this.view.getParent()).setBackgroundColor(0xfff5d050);}//run()
}//class BackgroundTintRunnable
