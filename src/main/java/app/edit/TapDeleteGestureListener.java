/*
 * On a confirmed single tap, the tap is mapped into the selected object's scaled coordinates. If
 * it lands inside that object's rect and findFrontComponent returns true, the tracker's image view
 * is cleared when present and the tracker is removed from its parent.
 */
package app.edit;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import oz.viewer.ui.edit.ACanvasObjectView;
import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.AEditableBaseView;

public final class TapDeleteGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final ACanvasTrackerView trackerView;
	/**
	 * This scratch rect is reused on every tap instead of allocating a new one.
	 */
	private final RectF view = new RectF();
	
	public TapDeleteGestureListener(ACanvasTrackerView trackerView) {
		this.trackerView = trackerView;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		float pointX = e.getX();
		float pointY = e.getY();
		float pointX1 = 0.0f, pointY1 = 0.0f;

		// The static selected object is cast to ACanvasObjectView without a check, so it must be
		// one whenever a tap arrives.
		Point retPoint = ((ACanvasObjectView)AEditableBaseView.m_selectedObject).getBaseView().m_imageEditor_middle_Layout.getScaledTouch(pointX, pointY);
		pointX1 = retPoint.x;
		pointY1 = retPoint.y;
		
		view.set(((ACanvasObjectView)AEditableBaseView.m_selectedObject).getRect());

		if (view.contains(pointX1, pointY1)) {
			if (trackerView.findFrontComponent(e, ((ACanvasObjectView)AEditableBaseView.m_selectedObject))) {
				if (trackerView.m_imageView != null) {
					trackerView.m_imageView.clearView();
				}

				((ViewGroup) trackerView.getParent()).removeView(trackerView);
				// Returns false once the tracker is removed, and true for every other tap.
				return false;
			}
		}
		return true;
	}
}
