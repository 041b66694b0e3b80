/*
 * When the paragraph dialog is dismissed and checkForceClose returns false, passes m_hAlign and
 * m_vAlign to the native controller and then calls dialogLabelCreate. A true result skips both
 * steps.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ParagraphDismissListener implements DialogInterface.OnDismissListener
{
    public final AMemoController controller;

    public ParagraphDismissListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (!controller.checkForceClose())
        {
            controller.getNativeController().memoOnOkParagraph(controller.m_hAlign, controller.m_vAlign);
            controller.dialogLabelCreate();
        }
    }
}
