package app.ui.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Gesture listener that consumes confirmed single taps. */
public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public ScrollGestureListener() {}

	/** The int parameter is not used. */
	public ScrollGestureListener(int ignored) {this();}

	/**
	 * Scrolls keep the default handling of SimpleOnGestureListener, which returns false.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		e2.getPointerCount();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}//onScroll()

	/**
	 * Returning true marks every confirmed single tap as handled.
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {return true;}//onSingleTapConfirmed()
}//class ScrollGestureListener
