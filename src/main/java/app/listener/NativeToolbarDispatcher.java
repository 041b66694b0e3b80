/*
 * Routes numbered toolbar calls from the overlay layer to the matching toolbar manager, the
 * navigator, or the controller's error reporting. invoke sorts each call by target object and id
 * range. A null target may only recreate or remove the bottom toolbar. Ids 1-3 change one button
 * on any ToolbarManagerBase. Ids 1001-1011 go to an AToolbarManager, and ids from 2001 go to
 * dispatchBottomToolbar. Every path returns null except id 1010, which returns the navigator's
 * enabled flag.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ABottomToolbarButtonInfo;
import oz.viewer.ui.main.overlay.ABottomToolbarManager;
import oz.viewer.ui.main.overlay.AButtonInfo;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.AToolbarManager;
import oz.viewer.ui.main.overlay.OverlayObject;
import oz.viewer.ui.main.overlay.ToolbarManagerBase;

/**
 * Handles function calls to AToolbarManager / ABottomToolbarManager.
 * Ids 1-3 work on any toolbar, 1001-1011 on the top toolbar and
 * 2001-2004 on the bottom toolbar; other ids go back to the controller.
 */
public final class NativeToolbarDispatcher extends OverlayFunction {

    public final ANativeController controller;

    public NativeToolbarDispatcher(ANativeController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke(OverlayObject obj, int id, Object[] args) {
        // With no target object, only 2001 and 2002 go on, with a null manager. Any other id is
        // passed to executeErrorNeedCreate with code 11.
        if (obj == null) {
            switch (id) {
                case 2001:
                case 2002:
                    dispatchBottomToolbar(null, id, args);
                    break;
                default:
                    controller.executeErrorNeedCreate(11, id);
                    break;
            }
            return null;
        }

        // Targets that are not toolbar managers are ignored and give null, with no error reported.
        if (!(obj instanceof ToolbarManagerBase)) {
            return null;
        }

        // This branch takes ids below 1001 and ids from 2001 up. For example, id 3 goes to the
        // generic switch and id 2004 to the bottom toolbar.
        if (id < 1001 || id >= 2001) {
            if (id < 2001) {
                ToolbarManagerBase mgr = (ToolbarManagerBase) obj;
                switch (id) {
                    case 1:
                        // In ids 1-3, args[0] and args[1] form the button key and args[2] carries
                        // the new value.
                        mgr.getButtonFromKey((Integer) args[0], (Integer) args[1])
                                .setEnabled((Boolean) args[2]);
                        break;
                    case 2: {
                        Integer visibilityObj = (Integer) args[2];
                        mgr.getButtonFromKey((Integer) args[0], (Integer) args[1])
                                .setVisibility(visibilityObj);
                        break;
                    }
                    case 3:
                        if ((Boolean) args[2]) {
                            mgr.getButtonFromKey((Integer) args[0], (Integer) args[1]).show();
                        } else {
                            mgr.getButtonFromKey((Integer) args[0], (Integer) args[1]).hide();
                        }
                        break;
                    default:
                        ANativeController.reportUnknownMethod(controller, mgr, id, args);
                        break;
                }
            } else {
                // Ids from 2001 cast the target to ABottomToolbarManager.
                dispatchBottomToolbar((ABottomToolbarManager) obj, id, args);
            }
            return null;
        }

        // Only ids 1001-2000 reach this point, so the target is cast to the top toolbar manager.
        AToolbarManager mgr = (AToolbarManager) obj;
        switch (id) {
            case 1001:
                mgr.addToolbarButton((Integer) args[0], (Integer) args[1]);
                break;
            case 1002:
                mgr.clearButton(4);
                break;
            case 1003: mgr.setButtonTypeVisibility(2, (Boolean) args[0]); break;
            case 1004: mgr.setButtonTypeVisibility(3, (Boolean) args[0]); break;
            case 1005: {
                // The type-4 buttons are shown only if the caller asks for it and the screen tool
                // controller is in hand mode. So true outside hand mode still hides them.
                boolean show = (Boolean) args[0]
                        && controller.getOZParent().getScreenToolController().isHandMode();
                mgr.setButtonTypeVisibility(4, show);
                break;
            }
            case 1006: {
                AButtonInfo btn = mgr.getButtonFromKey(4, (Integer) args[0]);
                if (btn != null) {
                    btn.setEnabled((Boolean) args[1]);
                }
                break;
            }
            case 1007: {
                // The button is looked up by the old key in args[0], then by the new key in
                // args[1]. Whichever is found gets args[1] as its index, so a repeated call with
                // the same arguments still finds it.
                AButtonInfo btn = mgr.getButtonFromKey(4, (Integer) args[0]);
                if (btn == null) {
                    btn = mgr.getButtonFromKey(4, (Integer) args[1]);
                }
                if (btn != null) {
                    btn.setIndex((Integer) args[1]);
                }
                break;
            }
            case 1008:
                controller.getOZParent().getNavigator().setButtonEnable((Integer) args[0], (Boolean) args[1]);
                break;
            case 1009:
                controller.getOZParent().getNavigator().setEnable((Boolean) args[0]);
                break;
            case 1010:
                // Only id that returns a value, the navigator's enabled state as a Boolean.
                return controller.getOZParent().getNavigator().isEnable();
            case 1011:
                mgr.setButtonTypeVisibility(1, (Boolean) args[0]);
                break;
            default:
                ANativeController.reportUnknownMethod(controller, mgr, id, args);
                break;
        }
        return null;
    }

    /** Handles the bottom toolbar ids (2001-2004). */
    public final void dispatchBottomToolbar(ABottomToolbarManager mgr, int id, Object[] args) {
        // mgr is null when invoke had no target, which happens only for 2001 and 2002. For other
        // ids, a null mgr would fail on first use.
        switch (id) {
            case 2003: {
                // Adds two new buttons, with indices 0 and 1, each passed insertion position 0.
                for (int i = 0; i < 2; i++) {
                    mgr.addButton(0, new ABottomToolbarButtonInfo(mgr, i));
                }
                break;
            }
            case 2004: {
                // Unlike 1006, the result is not null-checked before setShowIndex is applied with
                // args[2].
                ABottomToolbarButtonInfo btn =
                        (ABottomToolbarButtonInfo) mgr.getButtonFromKey((Integer) args[0], (Integer) args[1]);
                btn.setShowIndex((Integer) args[2]);
                break;
            }
            case 2001:
            case 2002: {
                if (mgr != null) {
                    // The old toolbar is removed through getParent(), while a new one is added
                    // through getOZParent().
                    controller.getParent().removeOverlayObject(mgr);
                }
                // 2001 recreates the bottom toolbar, 2002 only removes it
                if (id == 2001) {
                    controller.getOZParent().addOverlayObject(new ABottomToolbarManager(controller.getOZParent()));
                }
                break;
            }
            default:
                ANativeController.reportUnknownMethod(controller, mgr, id, args);
                break;
        }
    }
}
