/*
 * Handles native calls on the scroll overlay, attaching or detaching the page view it scrolls and
 * showing the overlay only while a view is attached.
 */
package app.listener;

import oz.main.OZPageView;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.AScrollManager;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Routes calls on the scroll overlay. Method 1 sets the page view, and every other ID goes to
 * reportUnknownMethod.
 */
public final class ScrollManagerHandler extends OverlayFunction {

    public final ANativeController controller;
    public ScrollManagerHandler(ANativeController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke(OverlayObject obj, int methodID, Object[] args) {
        AScrollManager scrollManager = (AScrollManager)obj;
        switch (methodID) {
            case 1:
                // Order matters: a null view hides the overlay before it is detached, and a
                // non-null view is attached before show runs, so show always runs with the new
                // view already set.
                if (args[0] == null) {
                    scrollManager.hide();
                }
                scrollManager.setPageView((OZPageView)args[0]);
                if (args[0] != null) {
                    scrollManager.show();
                }
                break;
            default:
                ANativeController.reportUnknownMethod(controller, scrollManager, methodID, args);
                break;
        }
        return null;
    }
}
