/*
 * Selects a canvas image when a single tap is confirmed on it. Any tracker views already present
 * under the image's parent are removed. A new tracker bound to the image is then added to the
 * editor's middle layout, and the image is stored in the shared static selection on
 * AEditableBaseView.
 */
package app.edit;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.viewer.ui.edit.ACanvasImageView;
import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.AEditableBaseView;

public final class ImageTapListener extends GestureDetector.SimpleOnGestureListener 
{
    public final ACanvasImageView imageView;
	
	
    public ImageTapListener(ACanvasImageView imageView) 
    {
        this.imageView = imageView;
    }
    
    /**
     * Ignores the int argument and behaves like the one-argument constructor.
     */
    public ImageTapListener(ACanvasImageView imageView, int unused) 
    {
        this(imageView);
    }
    
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{
		float x = e.getX();
		float y = e.getY();

		Point pt = imageView.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
		
			
		ViewGroup parent = (ViewGroup) imageView.getParent();
		// Walks the children from the last index down, so removing one child does not shift the
		// indexes still to be checked.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) 
		{
			if (parent.getChildAt(i) instanceof ACanvasTrackerView) 
			{
				parent.removeViewAt(i);
			}
		}
		// The new tracker is created only after the old ones are gone, so a single tracker remains
		// per selection.
		ACanvasTrackerView trackerView = new ACanvasTrackerView(imageView.getContext(), imageView);
		// The tracker fills the whole middle layout.
		imageView.getBaseView().m_imageEditor_middle_Layout.addView(trackerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		// Other editor code reads this static field to know which object the tracker refers to.
		AEditableBaseView.m_selectedObject = imageView;
		
		// Always consumes the tap; unlike MemoTapListener, no hit test on the image rectangle is
		// made.
		return true;
	}
}
