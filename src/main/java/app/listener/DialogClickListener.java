/*
 * Click listener bound to one button id that is fixed at construction. Ids 1001, 1002 and 1003 do
 * nothing; every other id asks the memo controller to create the dialog for that id.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class DialogClickListener implements View.OnClickListener {
    public final int buttonId;
    public final AMemoController memoController;

    public DialogClickListener(AMemoController memoController, int buttonId) {
        this.memoController = memoController;
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(View v) {
        // The switch uses the stored id, not the clicked view, so one listener always opens the
        // same dialog.
        switch (buttonId) {
            case 1001:
                break;
            case 1002:
                break;
            case 1003:
                break;
            default:
                memoController.dialogCreate(buttonId);
                break;
        }
    }
}
