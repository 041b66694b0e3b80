/*
 * Dispatches native memo commands by number onto an AMemoController, casting each entry of args to
 * the type the target method takes. Only command 10 returns a value, the controller's
 * dialog-showing state; every other command returns null after its call.
 */
package app.listener;

import oz.viewer.ui.main.overlay.AMemoController;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Runs native memo commands 1 to 13 on the AMemoController. Any other command goes to
 * ANativeController.reportUnknownMethod.
 */
public final class MemoCommandHandler extends OverlayFunction {
    public final ANativeController nativeController;

    public MemoCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        // An action of another type throws ClassCastException here, before any command runs.
        AMemoController memoController = (AMemoController) action;
        // Argument counts differ by command: 1 and 9 take one, 2 takes two, 4 and 7 three, 3 four,
        // 5 five, and 6, 8 and 10 to 13 none; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        switch (command) {
            case 1: {
                memoController.setLabelCaption((String) args[0]);
                break;
            }
            case 2: {
                memoController.setParagraphAlign((Integer) args[0], (Integer) args[1]);
                break;
            }
            case 3: {
                memoController.setFont((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
                break;
            }
            case 4: {
                memoController.setFill((Boolean) args[0], (Integer) args[1], (Integer) args[2]);
                break;
            }
            case 5: {
                memoController.setEtc((Boolean) args[0], (Boolean) args[1], (Boolean) args[2], (Integer) args[3], (Boolean) args[4]);
                break;
            }
            case 6: {
                memoController.openMenuDialog();
                break;
            }
            case 7: {
                memoController.setProperties((Boolean) args[0], (Boolean) args[1], (Boolean) args[2]);
                break;
            }
            case 8: {
                memoController.callAlertDlg();
                break;
            }
            case 9: {
                memoController.setColorPicker((Integer) args[0]);
                break;
            }
            case 10: {
                // This is the one case where invoke hands a result back instead of null.
                return memoController.isShowingDialog();
            }
            case 11: {
                memoController.closeShowingDialog();
                break;
            }
            case 12: {
                memoController.addCameraMemo();
                break;
            }
            case 13: {
                memoController.addGalleryMemo();
                break;
            }
            default: {
                // The controller and the untouched arguments are passed on, and the method still
                // returns null afterwards.
                ANativeController.reportUnknownMethod(this.nativeController, memoController, command, args);
            }
        }
        return null;
    }
}
