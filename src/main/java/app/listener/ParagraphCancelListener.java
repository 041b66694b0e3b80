/*
 * Cancel only dismisses the controller's paragraph dialog; any further work is left to whatever
 * dismiss listener that dialog has.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ParagraphCancelListener implements View.OnClickListener
{
    public final AMemoController controller;

    public ParagraphCancelListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.mDialogParagraph.dismiss();
    }
}
