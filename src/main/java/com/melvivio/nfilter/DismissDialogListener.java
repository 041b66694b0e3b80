/*
 * Dialog button handler that, for the positive button only, closes the keypad engine's dialog and
 * ends the flow with error code 990.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final KeypadEngine owner;

    public DismissDialogListener(KeypadEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so clicks on any other button do nothing here.
        if(which == -1) {
            if(this.owner.dialog != null && this.owner.dialog.isShowing()) {
                this.owner.dialog.dismiss();
                dialogInterface.dismiss();
                // Clearing the field keeps a later click from dismissing the same dialog again.
                // finishWithError runs even when no dialog was showing.
                this.owner.dialog = null;
            }

            this.owner.finishWithError(990);
        }
    }
}
