/*
 * Turns taps, scrolls, flings and long presses on a page view into calls on that view, doing
 * link-overlay and zoom work while holding the view's _eventLock. Most callbacks return early when
 * isIgnoreScrollEvent is set. State carries between callbacks in two places: suppressNextTap, set
 * by a double-tap zoom and cleared by the next onDown, and the view's isButtonDown with
 * button_x/button_y, recorded in onDown and replayed in onSingleTapUp.
 */
package app.viewer.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import oz.main.OZPageView;

public final class PageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final OZPageView pageView;
    /**
     * When true, the next onDown skips showing the link overlay and resets the flag, so only one
     * down event after a double-tap zoom is affected.
     */
    public boolean suppressNextTap;

    public PageGestureListener(final OZPageView pageView) {
        super();
        this.suppressNextTap = false;
        this.pageView = pageView;
    }

    public PageGestureListener(final OZPageView pageView, final int ignored) {
        this(pageView);
    }
    
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        // Zooming by double tap happens only when events are not ignored and the native side
        // enables it; this path returns false, the other returns true.
        if (!this.pageView.isIgnoreScrollEvent() && this.pageView.nativeIsZoomByDoubleTap()) {
            synchronized (this.pageView._eventLock) {
                this.pageView.nativeOnLinkHide();
                this.pageView.onDoubleTap(motionEvent.getX(), motionEvent.getY());
                this.suppressNextTap = true;
                return false;
            }
        }
        // Reached when double-tap zoom is off or events are ignored; the native call decides
        // whether to draw a double-tap effect at the touch point.
        if (this.pageView.nativeIsSendUserActionDoubleTap(motionEvent.getX(), motionEvent.getY())) {
            this.pageView.showDoubleTapEffect(motionEvent.getX(), motionEvent.getY());
        }
        return true;
    }
    
    public final boolean onDown(final MotionEvent motionEvent) {
        if (this.pageView.isIgnoreScrollEvent()) {
            return true;
        }
        // The touch is passed on with flags true, false, false before button tracking below.
        this.pageView.onTouchUpInside(motionEvent, true, false, false);
        if (!this.pageView.nativeIsInputRender() && this.pageView.nativeIsZoomByDoubleTap() && !this.pageView.isButtonDown) {
            final OZPageView pageView = this.pageView;
            boolean isButtonDown = false;
            // When the component type at the current position is 51, isButtonDown is set and that
            // position saved, so onSingleTapUp replays the release at the saved spot.
            if (pageView.getCompType(this.pageView.m_position_x, this.pageView.m_position_y) == 51) {
                isButtonDown = true;
            }
            this.pageView.isButtonDown = isButtonDown;
            if (this.pageView.isButtonDown) {
                this.pageView.button_x = this.pageView.m_position_x;
                this.pageView.button_y = this.pageView.m_position_y;
            }
        }
        synchronized (this.pageView._eventLock) {
            // The link overlay appears only in hand mode and only if no double-tap zoom has just
            // set the suppress flag.
            if (!suppressNextTap) {
                if (this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isHandMode()) {
                    this.pageView.nativeOnLinkShow(motionEvent.getX(), motionEvent.getY());
                }
            } else {
                suppressNextTap = false;
            }
            return true;
        }
    }
    
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        if (this.pageView.isIgnoreScrollEvent()) {
            return true;
        }
        synchronized (this.pageView._eventLock) {
            this.pageView.nativeOnLinkHide();
            this.pageView.onFling(velocityX, velocityY);
            return true;
        }
    }
    
    public final void onLongPress(final MotionEvent motionEvent) {
        if (this.pageView.isIgnoreScrollEvent()) {
            return;
        }
        // isLongPress is set outside the lock; only hiding the link is serialized.
        this.pageView.isLongPress = true;
        synchronized (this.pageView._eventLock) {
            this.pageView.nativeOnLinkHide();
        }
    }
    
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        if (this.pageView.isIgnoreScrollEvent()) {
            return true;
        }
        synchronized (this.pageView._eventLock) {
            this.pageView.nativeOnLinkHide();
        }
        return true;
    }
    
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        if (this.pageView.isIgnoreScrollEvent()) {
            return true;
        }
        if (!this.pageView.nativeIsZoomByDoubleTap()) {
            return true;
        }
        // A true return from onTouchUpInside means the tap was handled there, and neither
        // single-tap handler runs.
        if (this.pageView.onTouchUpInside(motionEvent, false, false, false)) {
            return true;
        }
        // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS: a stylus tap in comment mode, with
        // stylus-only drawing on, goes to onSingleTap2 instead of onSingleTap.
        if (this.pageView.getMainFrameView() != null && this.pageView.getMainFrameView().getOverlayLayout().getNativeController().isOnlyDrawWithStylusPen() && this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode() && motionEvent.getToolType(0) == 2) {
            this.pageView.onSingleTap2(motionEvent.getX(), motionEvent.getY());
            return true;
        }
        this.pageView.onSingleTap(motionEvent.getX(), motionEvent.getY());
        return true;
    }
    
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        if (this.pageView.isButtonDown) {
            // The event's location is rewritten in place to the saved coordinates, and
            // onTouchUpInside gets the second flag true plus whether the view scrolled.
            motionEvent.setLocation((float)this.pageView.button_x, (float)this.pageView.button_y);
            this.pageView.isButtonDown = false;
            this.pageView.onTouchUpInside(motionEvent, false, true, this.pageView.isScrolled);
        }
        return true;
    }
}
