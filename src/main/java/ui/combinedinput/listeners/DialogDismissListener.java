/*
 * Click handler that dismisses the wrapped Dialog on any click; unlike cancel, dismiss does not
 * notify the dialog's cancel listener.
 */
package ui.combinedinput.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    // Fields
    public final Dialog dialog;

    public DialogDismissListener(Dialog combinedDialog) {
        dialog = combinedDialog;
    }
}
