/*
 * Dialog button listener that keeps a reference to its NFilterDialog but does nothing when the
 * button is clicked.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final NFilterDialog owner;

    public DialogCancelListener(NFilterDialog nFilterDialog) {
        this.owner = nFilterDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
