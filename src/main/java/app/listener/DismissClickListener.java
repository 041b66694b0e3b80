/*
 * Closes the memo controller's mDialogEtc on any click of the view it is attached to; the clicked
 * view is ignored.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class DismissClickListener implements View.OnClickListener {

    public final AMemoController controller;
    public DismissClickListener(AMemoController controller) {
        this.controller = controller;
    }

    @Override public final void onClick(View v) {
        controller.mDialogEtc.dismiss();
    }
}
