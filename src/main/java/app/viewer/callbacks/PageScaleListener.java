/*
 * Feeds pinch gestures into a page view: begin, scale and end each call the matching view method
 * under _eventLock. isZooming is set true before the lock in begin and scale, and cleared only
 * after end leaves the lock.
 */
package app.viewer.callbacks;

import android.view.ScaleGestureDetector;

import oz.main.OZPageView;

public final class PageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final OZPageView pageView;

    public PageScaleListener(final OZPageView pageView) {
        super();
        this.pageView = pageView;
    }

    public PageScaleListener(final OZPageView pageView, final int ignored) {
        this(pageView);
    }
    
    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        this.pageView.isZooming = true;
        synchronized (this.pageView._eventLock) {
            // The factor accumulates across events and is clamped to [m_minScale, m_maxScale]; for
            // example 1.5 times 1.2 gives 1.8, which becomes 1.6 if m_maxScale is 1.6.
            this.pageView.mScaleFactor *= scaleGestureDetector.getScaleFactor();
            this.pageView.mScaleFactor = Math.max(this.pageView.m_minScale, Math.min(this.pageView.mScaleFactor, this.pageView.m_maxScale));
            this.pageView.onZoom(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            // A redraw is requested after every scale step, not only at the end.
            this.pageView.setNeedsDisplay();
            return true;
        }
    }
    
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        this.pageView.isZooming = true;
        synchronized (this.pageView._eventLock) {
            final boolean b = super.onScaleBegin(detector);
            this.pageView.onBeginZoom();
            return b;
        }
    }
    
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        synchronized (this.pageView._eventLock) {
            super.onScaleEnd(detector);
            this.pageView.onEndZoom();
        }
        this.pageView.isZooming = false;
    }
}
