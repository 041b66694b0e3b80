/*
 * Routes one touch event to input components: for each component visited, OnFind decides whether
 * the touch falls on it, forwards the event to that component's onTouch and marks the event
 * consumed. The touch point is fixed once in the constructor, and the modifier-key flags are
 * passed through to ordinary components. Components of type -1 are treated as edit object windows,
 * whose content area and corner handles are hit-tested in a fixed order.
 */
package app.viewer.callbacks;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import oz.client.shape.ui.ICEditObjectWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;
import oz.main.OZStorage;

public final class ComponentTouchHandler extends ComponentFinder {
    public boolean shiftDown;
    public boolean ctrlDown;
    public boolean altDown;
    public boolean handled;
    public float touchX;
    public float touchY;

    public ComponentTouchHandler(MotionEvent motionEvent, OZPageView ozPageView, boolean shiftDown, boolean ctrlDown, boolean altDown) {
        super(ozPageView, motionEvent);
        this.shiftDown = shiftDown;
        this.ctrlDown = ctrlDown;
        this.altDown = altDown;
        this.handled = false;
        // For down, up, move and hover actions the point comes from the page view's stored
        // position rather than the event; any other action, including one carrying pointer-index
        // bits since getAction is compared unmasked, uses the event's own coordinates.
        if (getEvent().getAction() == MotionEvent.ACTION_DOWN || getEvent().getAction() == MotionEvent.ACTION_UP || getEvent().getAction() == MotionEvent.ACTION_MOVE || getEvent().getAction() == MotionEvent.ACTION_HOVER_MOVE || getEvent().getAction() == MotionEvent.ACTION_HOVER_ENTER || getEvent().getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            this.touchX = getPageView().m_position_x;
            this.touchY = getPageView().m_position_y;
            return;
        }
        this.touchX = getEvent().getX();
        this.touchY = getEvent().getY();
    }

    @Override
    public final boolean OnFind(ViewGroup viewGroup, OZInputComponent component) {
        // Components with input switched off are passed over, returning true without setting
        // consumed.
        if (!component.nativeEnableInputAll()) {
            return true;
        }
        boolean prevHandled = this.handled;

        boolean isPreviewable = pageView.previews.size() > 0 ? pageView.m_previewPosition == component.getPreviewPosition() : true;

        if (component.getComponentType() == -1) {
            if (!prevHandled) {
                ICEditObjectWnd editWnd = (ICEditObjectWnd) component;
                // Handle size scales with screen density: at 1.0 it is 40 pixels, at 2.0 it is 80.
                int padding = (int) (OZStorage.getDensityDPI() * 40.0);

                float left = editWnd.m_left;
                float pl = editWnd.getPaddingLeft() * editWnd.m_scale;
                float top = editWnd.m_top;
                float pt = editWnd.getPaddingTop() * editWnd.m_scale;
                // The content rectangle is the window's bounds shrunk by its padding, each side
                // scaled by m_scale.
                Rect rRect = new Rect((int) (left + pl), (int) (top + pt),
                        (int) (editWnd.m_right - (editWnd.getPaddingRight() * editWnd.m_scale)),
                        (int) (editWnd.m_bottom - (editWnd.getPaddingBottom() * editWnd.m_scale)));

                float right = editWnd.m_right;
                float pr = editWnd.getPaddingRight() * editWnd.m_scale;
                float bottom = editWnd.m_bottom;
                float pb = editWnd.getPaddingBottom() * editWnd.m_scale;
                // A padding-sized square hanging outside the bottom-right content corner; an inner
                // corner at (300, 200) with padding 40 gives 300..340 by 200..240.
                Rect brRect = new Rect((int) (right - pr), (int) (bottom - pb),
                        (int) (editWnd.m_right - (editWnd.getPaddingRight() * editWnd.m_scale)) + padding,
                        (int) (editWnd.m_bottom - (editWnd.getPaddingBottom() * editWnd.m_scale)) + padding);

                float left2 = editWnd.m_left;
                float pl2 = editWnd.getPaddingLeft() * editWnd.m_scale;
                float top2 = editWnd.m_top;
                float pt2 = editWnd.getPaddingTop() * editWnd.m_scale;
                Rect tlRect = new Rect((int) (left2 + pl2) - padding, (int) (top2 + pt2) - padding,
                        (int) (editWnd.m_left + (editWnd.getPaddingLeft() * editWnd.m_scale)),
                        (int) (editWnd.m_top + (editWnd.getPaddingTop() * editWnd.m_scale)));

                float left3 = editWnd.m_left;
                float pl3 = editWnd.getPaddingLeft() * editWnd.m_scale;
                float bottom2 = editWnd.m_bottom;
                float pb2 = editWnd.getPaddingBottom() * editWnd.m_scale;
                Rect blRect = new Rect((int) (left3 + pl3) - padding, (int) (bottom2 - pb2),
                        (int) (editWnd.m_left + (editWnd.getPaddingLeft() * editWnd.m_scale)),
                        (int) (editWnd.m_bottom - (editWnd.getPaddingBottom() * editWnd.m_scale)) + padding);

                // Zones are checked in this order and only the first one containing the touch is
                // acted on: content maps to action 0, bottom-right to 1, and both left corners to
                // -1.
                Rect[] hitZones = {rRect, brRect, tlRect, blRect};
                int[] actions = {0, 1, -1, -1};
                for (int i = 0; i < hitZones.length; i++) {
                    if (hitZones[i].contains((int) this.touchX, (int) this.touchY)) {
                        int action = actions[i];
                        editWnd.onTouch(event, pageView, action);
                        // For action -1 the event counts as consumed only when it is an up event
                        // and the page zooms by double tap; otherwise the method returns without
                        // setting consumed.
                        if (action == -1) {
                            boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
                            boolean doubleTap = pageView.nativeIsZoomByDoubleTap();
                            if (!isUp || !doubleTap) {
                                return true;
                            }
                        }
                        this.consumed = true;
                        return true;
                    }
                }
            }
            // An edit window touched outside every zone, or reached after the touch was already
            // handled, still returns true with consumed left unchanged.
            return true;
        }
        if (!prevHandled) {
            // A disabled ordinary component gives the only false result this method returns.
            if (!component.getComponentEnabled()) {
                return false;
            }
            if (component.getCompRect().contains(this.touchX, this.touchY) && isPreviewable) {
                component.onTouch(event, pageView, this.shiftDown, this.ctrlDown, this.altDown);
            }
        }
        // Consumed is set even when the touch missed this component's rectangle or the component
        // sits on another preview position.
        this.consumed = true;
        return true;
    }
}
