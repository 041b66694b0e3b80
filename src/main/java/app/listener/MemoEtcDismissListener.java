/*
 * On dialog dismissal, unless checkForceClose returns true, sends the controller's five option
 * fields to the native controller and then calls dialogLabelCreate.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoEtcDismissListener implements DialogInterface.OnDismissListener {

    public final AMemoController controller;
    public MemoEtcDismissListener(AMemoController controller) {
        this.controller = controller;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        // A forced close skips both calls, so none of the option changes reach the native side.
        if (!controller.checkForceClose()) {
            controller.getNativeController().memoOnOkEtc(controller.m_isShowBorder, controller.m_isCliping, controller.m_wordWrap, controller.m_wordWrapType, controller.m_isPrintable);
            controller.dialogLabelCreate();
        }
    }
}
