/*
 * Exposes a screen-tool controller to native code: mode setters and option toggles run on the
 * controller, and the four mode queries return its answer as the result of invoke. Commands that
 * set a mode or an option return null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.AScreenToolController;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Commands 1, 2, 3, 10 and 11 switch tool modes, and 7, 8, 9 and 12 query them. Commands 4 to 6
 * take one Boolean, and 13 refreshes the bottom bar. Any other command goes to
 * ANativeController.reportUnknownMethod.
 */
public final class ScreenToolCommandHandler extends OverlayFunction {
    public final ANativeController nativeController;

    public ScreenToolCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        AScreenToolController screenToolController = (AScreenToolController) action;

        switch (command) {
            // Mode commands take no arguments, so args is not read for 1, 2, 3, 10, 11 and 13.
            case 1: {
                screenToolController.setHandMode();
                break;
            }

            case 2: {
                screenToolController.setCommentMode();
                break;
            }

            case 3: {
                screenToolController.setCommentMemoMode();
                break;
            }

            // Commands 4 to 6 read args[0] as a Boolean; 6 unboxes it explicitly, so a null there
            // throws NullPointerException before update runs.
            case 4: {
                screenToolController.setUseModeChangeToast((Boolean) args[0]);
                break;
            }

            case 5: {
                screenToolController.setUseUserActionCommand((Boolean) args[0]);
                break;
            }

            case 6: {
                screenToolController.update(((Boolean) args[0]).booleanValue());
                break;
            }

            case 7: {
                // Queries 7, 8, 9 and 12 ignore args and return the controller's result directly;
                // these are the only commands whose result is not null.
                return screenToolController.isCommentMemoMode();
            }

            case 8: {
                return screenToolController.isCommentMode();
            }

            case 9: {
                return screenToolController.isCommentFillMode();
            }

            case 10: {
                screenToolController.setCommentFillMode();
                break;
            }

            case 11: {
                screenToolController.setGuideMode();
                break;
            }

            case 12: {
                return screenToolController.isGuideMode();
            }

            case 13: {
                screenToolController.updateBottomBar();
                break;
            }

            default: {
                // Unknown commands go on with the controller and the untouched arguments, and
                // invoke still returns null.
                ANativeController.reportUnknownMethod(this.nativeController, screenToolController, command, args);
            }
        }

        return null;
    }
}
