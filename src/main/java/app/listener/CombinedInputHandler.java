/*
 * Drives the combined input dialog in three steps chosen by action type: create it once from a
 * MainFrameView, fill in component properties, then set dialog properties and show it. The dismiss
 * listener clears both dialog fields, so a later create and show can start over. Other action
 * types do nothing, and every call returns null.
 */
package app.listener;

import android.app.Dialog;

import oz.main.MainFrameView;
import oz.viewer.ui.combinedinput.OZCombinedInputDialog;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class CombinedInputHandler extends OverlayFunction {

    public MainFrameView mainFrameView;
    public OZCombinedInputDialog inputDialog;
    public final ANativeController nativeController;
    public Dialog dialog;

    public CombinedInputHandler(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    @Override
    public final Object invoke(OverlayObject overlayObject, int actionType, Object[] args) {
        switch (actionType) {
            case 1:
                // args[0] must be a MainFrameView; repeated create calls are ignored while a
                // dialog exists.
                if (inputDialog == null) {
                    mainFrameView = (MainFrameView) args[0];
                    inputDialog = new OZCombinedInputDialog(nativeController.getContext(), this.mainFrameView);
                    inputDialog.init();
                }
                break;
            case 2:
                if (inputDialog != null) {
                    inputDialog.setCompProperties(args);
                }
                break;
            case 3:
                // Shows at most once, until dismissal resets dialog to null.
                if (inputDialog != null && dialog == null) {
                    inputDialog.setProperties(args);
                    dialog = inputDialog.showDialog();
                    dialog.setOnDismissListener(new CombinedInputDismissListener(this));
                }
                break;
        }

        return null;
    }
}
