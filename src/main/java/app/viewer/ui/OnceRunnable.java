/*
 * Runs a delegate at most once per arming, guarded by done; both run and cancel set done and
 * remove this instance's queued messages from the handler.
 */
package app.viewer.ui;

import android.os.Handler;

/**
 * 只执行一次的可执行体
 *
 */
public final class OnceRunnable implements Runnable
{
	public final Handler handler;
	public final Runnable delegate;
	public boolean done;
	
	public OnceRunnable (Handler handler, DisplayRefresher delegate)
	{
		this.handler = handler;
		this.delegate = delegate;
		
		done = false;
		
		// The object starts out cancelled, so run does nothing until done is set back to false.
		cancel ();
	}
	
	/**
	 * 取消排队执行
	 */
	public void cancel ()
	{
		synchronized (this)
		{
			done = true;
			handler.removeCallbacksAndMessages (this);
		}
	}

	@Override
	public void run ()
	{
		synchronized (this)
		{
			if (done)
				return;
			
			done = true;
			handler.removeCallbacksAndMessages (this);
		}
		
		delegate.run ();
	}

}
