/*
 * Lets native code read and write a refresh manager's time values and its start and allow-refresh
 * flags through numbered commands.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.ARefreshManager;
import oz.viewer.ui.main.overlay.OverlayObject;

/**
 * Commands 1 to 3 set hour, minute and second, 4 to 6 return them, and 7 to 8 set flags. Any other
 * command goes to ANativeController.reportUnknownMethod.
 */
public final class RefreshCommandHandler extends OverlayFunction {
    public final ANativeController nativeController;

    public RefreshCommandHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        ARefreshManager refreshManager = (ARefreshManager) action;
        switch (command) {
            case 1: {
                // Setter commands read one Integer from args[0]; a value of another type fails at
                // the cast.
                refreshManager.setHour((Integer) args[0]);
                break;
            }
            case 2:{
                refreshManager.setMin((Integer) args[0]);
                break;
            }
            case 3: {
                refreshManager.setSec((Integer) args[0]);
                break;
            }
            case 4: {
                // Getter commands ignore args and return the value as the result of invoke; all
                // other paths, including unknown commands, return null.
                return refreshManager.getHour();
            }
            case 5: {
                return refreshManager.getMin();
            }
            case 6: {
                return refreshManager.getSec();
            }
            case 7: {
                // Commands 7 and 8 expect a Boolean in args[0].
                refreshManager.setIsStart((Boolean) args[0]);
                break;
            }
            case 8: {
                refreshManager.setAllowRefresh((Boolean) args[0]);
                break;
            }
            default: {
                ANativeController.reportUnknownMethod(this.nativeController, refreshManager, command, args);
            }
        }
        return null;
    }
}
