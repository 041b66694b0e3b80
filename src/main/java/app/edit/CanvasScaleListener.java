/*
 * Pinch-to-zoom handling for an editable canvas view. A scale gesture detector calls onScaleBegin
 * first, which drops any comment stroke still being drawn, and then calls onScale for each step,
 * which multiplies the canvas scale by the step factor and clamps it. After each step the comment
 * canvas surface is refreshed before the view is redrawn.
 */
package app.edit;

import android.view.ScaleGestureDetector;

import oz.viewer.ui.edit.AEditableCanvasView;

public final class CanvasScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener 
{
    public final AEditableCanvasView canvasView;
	
	
    public CanvasScaleListener(AEditableCanvasView canvasView) 
    {
        this.canvasView = canvasView;
    }
    
    /**
     * Ignores the int argument and behaves exactly like the one-argument constructor.
     */
    public CanvasScaleListener(AEditableCanvasView canvasView, int unused) 
    {
        this(canvasView);
    }
    
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) 
	{
			// Keeps the zoom within 1x to 4x: a scale of 3.5 times a factor of 1.5 gives 5.25,
			// which is stored as 4.0; 1.2 times 0.5 gives 0.6, which is stored as 1.0.
			canvasView.setCanvasScale(Math.max(1.0f, Math.min(canvasView.getCanvasScale() * detector.getScaleFactor(), 4.0f)));
			// The comment canvas surface is refreshed after the scale changes so that it follows
			// the new zoom before the view redraws.
			canvasView.m_commentCanvas.updateSurface();
			canvasView.invalidate();
			
		// Returning true makes the detector treat this step as consumed, so the next factor is
		// measured from the current span.
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) 
	{
		// drop the comment stroke in progress when a scale gesture begins
		if(canvasView.m_commentCanvas.m_commentPath != null) 
		{
			canvasView.m_commentCanvas.m_commentPath = null;
			// Redraws the comment canvas so the dropped stroke disappears straight away.
			canvasView.m_commentCanvas.invalidate();
		}

		return super.onScaleBegin(detector);
	}
	
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) 
	{
	}	
}
