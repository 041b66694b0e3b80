/*
 * Hit-tests one input component against a stored touch point and, on a hit, records that
 * component's type in hitType, which stays -1 while nothing has matched.
 */
package app.viewer.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class ComponentHitFinder extends ComponentFinder {
    public int hitType = -1;
    public float touchX;
    public float touchY;

    public ComponentHitFinder(OZPageView ozPageView, float x, float y) {
        super(ozPageView, null);
        touchX = x;
        touchY = y;
    }

    @Override
    public final boolean OnFind(ViewGroup viewGroup, OZInputComponent component) {
        boolean flag = true;
        // When previews exist, only a component on the current preview position can match; with no
        // previews every component qualifies.
        if (pageView.previews.size() > 0) {
            flag = pageView.m_previewPosition == component.getPreviewPosition();
        }
        if (!component.getCompRect().contains(touchX, touchY) || !flag) {
            return false;
        }
        this.hitType = component.getComponentType();
        return true;
    }
}
