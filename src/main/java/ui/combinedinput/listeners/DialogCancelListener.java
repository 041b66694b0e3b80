/*
 * Click handler that cancels the wrapped Dialog on any click; Android's cancel also notifies the
 * dialog's cancel listener.
 */
package ui.combinedinput.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }

    public final Dialog dialog;

    public DialogCancelListener(Dialog combinedDialog) {
        dialog = combinedDialog;
    }
}
