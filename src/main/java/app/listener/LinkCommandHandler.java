/*
 * Handles native commands aimed at a link manager: command 1 sets its bounds from five arguments,
 * and every other command is reported as unknown. The return value is always null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ALinkManager;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class LinkCommandHandler extends OverlayFunction {
    public final ANativeController nativeController;

    public LinkCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        ALinkManager linkManager = (ALinkManager) action;
        if (command != 1) {
            // Every command except 1 is handed unchanged to ANativeController.reportUnknownMethod.
            ANativeController.reportUnknownMethod(this.nativeController, linkManager, command, args);
        } else {
            // args[0] to args[4] must be Float objects; an Integer in any of them throws
            // ClassCastException.
            linkManager.setBounds((Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3], (Float) args[4]);
        }
        return null;
    }
}
