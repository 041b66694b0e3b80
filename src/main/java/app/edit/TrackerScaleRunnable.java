/*
 * Resizes the tracked image to the tracker rectangle. Scale factors come from the truncated
 * tracker size divided by the image rectangle's current size. The rectangle is then replaced, and
 * the view is centred on the tracker the same way as in TrackerLayoutRunnable, then invalidated.
 */
package app.edit;

import android.graphics.Rect;

import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.UIViewLayout;

public final class TrackerScaleRunnable implements Runnable 
{
	public final ACanvasTrackerView trackerView;
    
    
    public TrackerScaleRunnable(ACanvasTrackerView trackerView) 
    {
        this.trackerView = trackerView;
    }
    
    
	@Override
	public void run() 
	{		
		// The current size has to be read before setRectWithSize replaces the rectangle below;
		// otherwise the scale would be computed against the new size.
		float curRectW = trackerView.m_imageView.getRect().width();
		float curRectH = trackerView.m_imageView.getRect().height();

		// compute post scale size(width, height)
		float postW = (int) trackerView._trackerRect.width();
		float postH = (int) trackerView._trackerRect.height();
		
		// set scale with 2 values,
		// which are new scale_x_value and new scale_y_value.
		// They calculated by previous w,h and post w,h.
		float scaleX = postW / curRectW;
		// A tracker width of 150.7 over a current width of 100 gives 150 / 100 = 1.5, because the
		// tracker size is truncated first; a current size of zero makes the float division yield
		// an infinite or NaN factor.
		float scaleY = postH / curRectH;
		trackerView.m_imageView.setScale( scaleX, scaleY );


		// set new rect
		trackerView.m_imageView.setRectWithSize(
				new Rect((int)trackerView._trackerRect.left, (int)trackerView._trackerRect.top, 
						(int)trackerView._trackerRect.right, (int)trackerView._trackerRect.bottom));

		// set offset position(left, top), width, height
		float left		= trackerView._trackerRect.left;
		float top		= trackerView._trackerRect.top;

		// position setting
		float addedW		= trackerView._trackerRect.width() / 2.0f;
		float originW		= (int)trackerView.m_imageView.getView().getWidth() / 2.0f;
		float addedH		= trackerView._trackerRect.height() / 2.0f;
		float originH		= (int)trackerView.m_imageView.getView().getHeight() / 2.0f;
		// The offset is calculated as in TrackerLayoutRunnable, left + trackerW/2 - viewW/2, so
		// the view is centred on the tracker.
		UIViewLayout.LayoutParams lp = new UIViewLayout.LayoutParams(
				(int)trackerView.m_imageView.getView().getWidth(), 
				(int)trackerView.m_imageView.getView().getHeight(),
				(int)(left+addedW-originW), (int)(top+addedH-originH));
		
		trackerView.m_imageView.getView().setLayoutParams(lp);
		// This redraws the view; TrackerLayoutRunnable calls clearView instead.
		trackerView.m_imageView.invalidate();
	}
}
