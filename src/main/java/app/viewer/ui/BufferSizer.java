/*
 * A posted task that sizes the comment view from its parent, while the view has a parent but no
 * buffer yet.
 */
package app.viewer.ui;

import android.view.ViewGroup;

/**
 * 缓冲区尺寸调整器
 *
 */
public final class BufferSizer implements Runnable
{
	public final ViewUpdater host;
	
	public BufferSizer (ViewUpdater host)
	{
		this.host = host;
	}
	
	@Override
	public void run ()
	{
		ViewGroup parent = (ViewGroup) host.view.getParent();
	    // Once a buffer exists, later runs do nothing; a missing parent also skips sizing.
	    if (parent != null && host.view.buffer == null)
		{	
			int pw = parent.getWidth();
			int ph = parent.getHeight();
			host.view.onGingerbreadSizeChanged(pw, ph);
		}
	}

}
