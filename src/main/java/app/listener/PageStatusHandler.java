/*
 * Handles calls from the native controller on the page status overlay, forwarding the status text
 * to the APageStatusManager passed in.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.APageStatusManager;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Only method 1, which sets the status text from args[0], is handled here. Every other ID goes to
 * reportUnknownMethod.
 */
public final class PageStatusHandler extends OverlayFunction {

    public final ANativeController controller;
    public PageStatusHandler(ANativeController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke(OverlayObject obj, int methodID, Object[] args) {
        // The cast throws ClassCastException if obj is any other overlay type; args[0] must be a
        // String or null.
        APageStatusManager pageStatusManager = (APageStatusManager)obj;
        switch (methodID) {
            case 1:
                pageStatusManager.setPageStatusText((String)args[0]);
                break;
            default:
                ANativeController.reportUnknownMethod(controller, pageStatusManager, methodID, args);
                break;
        }
        // Returns null for every ID, including the status update.
        return null;
    }
}
