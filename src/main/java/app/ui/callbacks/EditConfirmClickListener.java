/*
 * On click, runs the edit window's confirm action with code 1. The address popup's listener uses
 * code 4.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditConfirmClickListener implements View.OnClickListener {
    public final ICEditWnd editWnd;

    public EditConfirmClickListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void onClick(View view) {
        this.editWnd.chooseConfirmAction(1);
    }
}
