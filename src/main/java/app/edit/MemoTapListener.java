/*
 * Selects a canvas memo when a confirmed single tap lands inside it. The touch is converted to
 * scaled canvas coordinates and tested against the memo rectangle. On a hit, old trackers are
 * removed, a new tracker for the memo is added to the middle layout, and the memo becomes the
 * shared static selection.
 */
package app.edit;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.viewer.ui.edit.ACanvasMemoView;
import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.AEditableBaseView;

public final class MemoTapListener extends GestureDetector.SimpleOnGestureListener 
{
    public final ACanvasMemoView memoView;
	
	
    public MemoTapListener(ACanvasMemoView memoView) 
    {
        this.memoView = memoView;
    }
    
    /**
     * Ignores the int argument and behaves like the one-argument constructor.
     */
    public MemoTapListener(ACanvasMemoView memoView, int unused) 
    {
        this(memoView);
    }
    
    
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{
		float x = e.getX();
		float y = e.getY();

		// The raw touch is in view pixels, so it is converted with the layout's scale before it is
		// compared with the memo rectangle.
		Point pt = memoView.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
		
		// only when the touch lands inside the memo
		if(memoView.getRect().contains(pt.x, pt.y)) 
		{		
			ViewGroup parent = (ViewGroup) memoView.getParent();
			// Iterates backwards so removals do not skip children.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) 
			{
				if (parent.getChildAt(i) instanceof ACanvasTrackerView) 
				{
					parent.removeViewAt(i);
				}
			}
			ACanvasTrackerView trackerView = new ACanvasTrackerView(memoView.getContext(), memoView);
			memoView.getBaseView().m_imageEditor_middle_Layout.addView(trackerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

			AEditableBaseView.m_selectedObject = memoView;
			// The tap is consumed only on a hit.
			return true;
		}
		// A miss returns false so the tap is not consumed by this memo.
		return false;
	}
}
