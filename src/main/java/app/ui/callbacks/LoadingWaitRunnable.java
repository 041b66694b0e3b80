/*
 * Background wait started by ImageLoadRunnable. It polls every 300 ms, at most 100 times (about 30
 * seconds), until any picker bound is nonzero, then posts a DismissAndOpenRunnable to the picker.
 */
package app.ui.callbacks;

import android.app.ProgressDialog;

public final class LoadingWaitRunnable implements Runnable
{
	public LoadingWaitRunnable(ImageLoadRunnable runnable, final ProgressDialog dialog)
	{
		parent = runnable;
		this.dialog = dialog;
	}//LoadingWaitRunnable()

	public final ProgressDialog dialog;
	public final ImageLoadRunnable parent;

	@Override
	public final void run() 
	{
		for (int i=0; i<100; i++) 
		{
			// Every fifth pass after the first (i = 5, 10, ...) posts a DialogHolderRunnable
			// before sleeping.
			if(i!=0&&i%5==0) 
				parent.imagePickerWnd.post(new DialogHolderRunnable(this));
			
			try 
			{
				Thread.sleep(300);
			} 
			catch (InterruptedException e) {e.printStackTrace();}
			
			if(parent.imagePickerWnd.m_left != 0
				|| parent.imagePickerWnd.m_right != 0
				|| parent.imagePickerWnd.m_top != 0
				|| parent.imagePickerWnd.m_bottom != 0) break;
		}
		parent.imagePickerWnd.post(new DismissAndOpenRunnable(this));
	}//run()
}//class LoadingWaitRunnable
