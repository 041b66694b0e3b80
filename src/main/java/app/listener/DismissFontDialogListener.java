/*
 * Click listener that dismisses the memo controller's font dialog. The dialog field must be
 * non-null when clicked, because it is dismissed without a check.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class DismissFontDialogListener implements View.OnClickListener {
    public final AMemoController memoController;

    public DismissFontDialogListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public final void onClick(View v) {
        memoController.mDialogFont.dismiss();
    }
}
