/*
 * When the watched dialog is dismissed, drops focus from m_et if that field exists, then calls
 * checkForceClose in every case. Its result is ignored here, unlike in ParagraphDismissListener.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class LabelDismissListener implements DialogInterface.OnDismissListener
{
    public final AMemoController controller;

    public LabelDismissListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (controller.m_et != null)
            controller.m_et.clearFocus();

        controller.checkForceClose();
    }
}
