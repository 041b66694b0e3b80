/*
 * Maps numbered action types from the native side onto an OZOverlayView. They cover show and hide,
 * enabling, view update requests and auto-hide, plus three queries for the showing, enabled and
 * auto-hide states. Unknown types are reported through the native controller.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OZOverlayView;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class OverlayCommandHandler extends OverlayFunction {

    public final ANativeController nativeController;

    public OverlayCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public final Object invoke(OverlayObject overlayObject, int actionType, Object[] args) {
        OZOverlayView overlayView = (OZOverlayView) overlayObject;
        // Commands without a result answer 0, queries answer a Boolean
        switch (actionType) {
            case 100003:
                overlayView.show();
                // The return type is Object, so this 0 arrives as an Integer; unknown types below
                // also answer 0.
                return 0;
            case 100004:
                overlayView.hide();
                return 0;
            case 100010:
                return Boolean.valueOf(overlayView.isShowing());
            case 100001:
                // args[0] must be a non-null Boolean, otherwise the cast or unboxing throws.
                overlayView.setEnable(((Boolean) args[0]).booleanValue());
                return 0;
            case 100009:
                return Boolean.valueOf(overlayView.isEnable());
            case 100006:
                overlayView.requestNeedUpdateView();
                return 0;
            case 100007:
                overlayView.requestUpdateView();
                return 0;
            case 100005:
                overlayView.updateView();
                return 0;
            case 100002:
                overlayView.setAutoHideEnable(((Boolean) args[0]).booleanValue());
                return 0;
            case 100008:
                return Boolean.valueOf(overlayView.isAutoHideEnable());
            default:
                ANativeController.reportUnknownMethod(this.nativeController, overlayObject, actionType, args);
                return 0;
        }
    }
}
