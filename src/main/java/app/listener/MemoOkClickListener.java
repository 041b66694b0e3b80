/*
 * On OK, calls dialogCreate_labelDismiss at once and runs MemoModeRunnable 500 ms later, so the
 * mode switch follows that call.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class MemoOkClickListener implements View.OnClickListener
{
    public final AMemoController controller;

    public MemoOkClickListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.dialogCreate_labelDismiss();
        controller.postDelayed(new MemoModeRunnable(this), 500);
    }
}
