/*
 * Moves the tracked image to the tracker rectangle without scaling it. The image rectangle is set
 * to the tracker rectangle with its edges truncated to int. The view keeps its size and is
 * positioned so that its centre matches the tracker centre, then it is cleared.
 */
package app.edit;

import android.graphics.Rect;

import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.UIViewLayout;

public final class TrackerLayoutRunnable implements Runnable 
{
	public final ACanvasTrackerView trackerView;
   
	
    public TrackerLayoutRunnable(ACanvasTrackerView trackerView) 
    {
        this.trackerView = trackerView;
    }
    
    
	@Override
	public void run() 
	{
		// set new rect
		trackerView.m_imageView.setRectWithSize(
				new Rect((int)trackerView._trackerRect.left, (int)trackerView._trackerRect.top, 
				(int)trackerView._trackerRect.right, (int)trackerView._trackerRect.bottom));
		// left plus half the tracker width minus half the view width centres the view: left 100,
		// tracker width 200 and view width 120 give 100 + 100 - 60 = 140.
		float left		= trackerView._trackerRect.left;
		float top		= trackerView._trackerRect.top;
		float addedW    = trackerView._trackerRect.width() / 2.0f;
		float originW   = (int)trackerView.m_imageView.getView().getWidth() / 2.0f;
		float addedH	= trackerView._trackerRect.height() / 2.0f;
		float originH	= (int)trackerView.m_imageView.getView().getHeight() / 2.0f;

		// change contents' w,h,l,t manually
		UIViewLayout.LayoutParams lp = new UIViewLayout.LayoutParams(
				(int)trackerView.m_imageView.getView().getWidth(), 
				(int)trackerView.m_imageView.getView().getHeight(), 
				(int)(left+addedW-originW), (int)(top+addedH-originH));
		// The width and height in the new parameters are the view's current size, so only the
		// position changes.
		trackerView.m_imageView.getView().setLayoutParams(lp);
		trackerView.m_imageView.clearView();
	}
}
