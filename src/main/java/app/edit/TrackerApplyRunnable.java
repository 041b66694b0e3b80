/*
 * Applies a tracker's result to its image. It clears the image's change mode and move mode, marks
 * the tracker as containing, and then copies the image's rectangle, rotation and bitmap into the
 * image controller.
 */
package app.edit;

import oz.viewer.ui.edit.ACanvasImageView;
import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.AControllerImage;

public final class TrackerApplyRunnable implements Runnable 
{
	public final ACanvasTrackerView trackerView;
    
    
    public TrackerApplyRunnable(ACanvasTrackerView trackerView) 
    {
        this.trackerView = trackerView;
    }
    
    
	@Override
	public void run() 
	{
		trackerView.m_imageView.setChangeMode(-1);
		trackerView.m_imageView.setIsMoveMode(false);
		trackerView.m_isContain = true;

		// The cast requires the tracked object to be an ACanvasImageView.
		AControllerImage controller = ((ACanvasImageView) trackerView.m_objectView).getImageController();
		// The controller receives the values the image view holds at the moment this runs.
		controller.setProperties(
				trackerView.m_imageView.getRect(), 
				trackerView.m_imageView.m_degrees, 
				trackerView.m_imageView.m_bitmap);
	}
}
