/*
 * Base for find-component listeners that carry the page view and motion event they were created
 * for; consumed starts false for subclasses to track handling.
 */
package app.viewer.callbacks;

import android.view.MotionEvent;

import oz.main.OZPageView;

public abstract class PendingPageEvent extends OZPageView.OnFindCompWndListenerBase {
    public MotionEvent event;
    public OZPageView pageView;
    public boolean consumed;

    public PendingPageEvent(final OZPageView pageView, final MotionEvent event) {
        this.consumed = false;
        this.pageView = pageView;
        this.event = event;
    }
    
    public final MotionEvent getEvent() {
        return this.event;
    }
    
    public final OZPageView getPageView() {
        return this.pageView;
    }
}
