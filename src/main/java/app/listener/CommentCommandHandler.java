/*
 * Dispatches numbered comment commands from the native side onto the overlay object, which must be
 * an ACommentManager. The commands cover button visibility, tool mode, clearing, pen choice, pen
 * color and thickness, and the bottom bar buttons. Unknown action types are reported back through
 * the native controller, and every call returns null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ACommentManager;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class CommentCommandHandler extends OverlayFunction {

    public final ANativeController nativeController;

    public CommentCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public final Object invoke(OverlayObject overlayObject, int actionType, Object[] args) {
        ACommentManager commentManager = (ACommentManager) overlayObject;
        // Each case casts its args in place, so a missing argument or a wrong boxed type throws
        // rather than being ignored.
        switch (actionType) {
            case 1:
                commentManager.setButtonVisible((Integer) args[0], (Boolean) args[1]);
                break;
            case 2:
                commentManager.selectCommentToolMode(((Integer) args[0]).intValue(), (Boolean) args[1]);
                break;
            case 3:
                // A null Boolean here throws on unboxing.
                commentManager.clearComment(((Boolean) args[0]).booleanValue());
                break;
            case 4:
                commentManager.selectPen(((Integer) args[0]).intValue());
                break;
            case 5:
                commentManager.setPenColor(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue());
                break;
            case 6:
                commentManager.setPenThick(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue());
                break;
            case 7:
                commentManager.getBaseView().getBottomBar().setVisibleBtn();
                break;
            default:
                ANativeController.reportUnknownMethod(this.nativeController, commentManager, actionType, args);
                break;
        }
        return null;
    }
}
