package app.viewer.callbacks;

import android.view.MotionEvent;

import oz.main.OZPageView;

/**
 * A walk over the page's input components for one touch (or a point, with no event).
 */
public abstract class ComponentFinder extends PendingPageEvent {
    public ComponentFinder(OZPageView pageView, MotionEvent event) {
        super(pageView, event);
    }
}
