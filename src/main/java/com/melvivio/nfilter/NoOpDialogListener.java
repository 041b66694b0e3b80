/*
 * Dialog button listener with an empty body, so pressing the button only triggers the dialog's own
 * default dismissal.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public final NFilterDialog owner;

    public NoOpDialogListener(NFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
