/*
 * Dialog button handler that finishes the wrapped dialog's activity, whichever button was pressed.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DialogCloseListener implements DialogInterface.OnClickListener {
    public final NFilterDialog dialog;

    public DialogCloseListener(NFilterDialog nFilterDialog) {
        this.dialog = nFilterDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        NFilterDialog.getActivity(this.dialog).finish();
    }
}
