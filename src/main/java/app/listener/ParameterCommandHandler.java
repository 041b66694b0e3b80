/*
 * Feeds a parameter manager from native code: commands 1 and 2 add a text box or combo box entry,
 * 3 toggles the find button and 4 clears the manager. Every command returns null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.AParameterManager;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Runs native parameter commands 1 to 4 on the AParameterManager. Any other command goes to
 * ANativeController.reportUnknownMethod.
 */
public final class ParameterCommandHandler extends OverlayFunction {
    public final ANativeController nativeController;

    public ParameterCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        AParameterManager parameterManager = (AParameterManager) action;
        switch (command) {
            case 1: {
                // Slots 0 to 2 must be Strings and slot 3 an Integer; a shorter args array throws
                // ArrayIndexOutOfBoundsException.
                parameterManager.addTextBoxData((String) args[0], (String) args[1], (String) args[2], (Integer) args[3]);
                break;
            }
            case 2: {
                // Six slots are read: four Strings, an Integer at index 4, then a String at index
                // 5.
                parameterManager.addCommboBoxData((String) args[0], (String) args[1], (String) args[2], (String) args[3], (Integer) args[4], (String) args[5]);
                break;
            }
            case 3: {
                parameterManager.setFindButtonEnable((Boolean) args[0]);
                break;
            }
            case 4: {
                parameterManager.clear();
                break;
            }
            default: {
                ANativeController.reportUnknownMethod(this.nativeController, parameterManager, command, args);
            }
        }
        return null;
    }
}
