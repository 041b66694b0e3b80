/*
 * Closes the memo controller's fill dialog, held in its shared mDialogFill field, when the view
 * carrying this listener is clicked.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class FillDialogDismissListener implements View.OnClickListener {
    public final AMemoController memoController;

    public FillDialogDismissListener(AMemoController memoController) {
        this.memoController = memoController;
    }

    @Override
    public void onClick(View view) {
        this.memoController.mDialogFill.dismiss();
    }
}
