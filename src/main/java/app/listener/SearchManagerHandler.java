/*
 * Handles native calls on the search overlay: two IDs set or clear a status flag from a Boolean
 * argument, and one sets the word to find. All return null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.ASearchManager;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class SearchManagerHandler extends OverlayFunction {

    public final ANativeController controller;
    public SearchManagerHandler(ANativeController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke(OverlayObject obj, int methodID, Object[] args) {
        ASearchManager searchManager = (ASearchManager)obj;
        switch (methodID) {
            case 1:
                // args[0] must be a Boolean; true adds status 4 and false removes it. A null
                // argument throws NullPointerException on unboxing.
                if (((Boolean)args[0]).booleanValue()) {
                    searchManager.addStatus(4);
                } else {
                    searchManager.removeStatus(4);
                }
                break;
            case 2:
                // Same pattern as method 1, for status 2; the two flags are set independently.
                if (((Boolean)args[0]).booleanValue()) {
                    searchManager.addStatus(2);
                } else {
                    searchManager.removeStatus(2);
                }
                break;
            case 3:
                // The word is passed on as given, null included.
                searchManager.setFindWord((String)args[0]);
                break;
            default:
                // Unhandled method IDs go to reportUnknownMethod with the same arguments.
                ANativeController.reportUnknownMethod(controller, searchManager, methodID, args);
                break;
        }
        return null;
    }
}
