/*
 * Dialog button handler that saves the dialog's checked state to a flag store. When the box is
 * checked, it builds a network map from the dialog's context and shows it in a message dialog; a
 * null map means no dialog is shown.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

import java.util.Map;

public class SubmitDialogListener implements DialogInterface.OnClickListener {
    public final NFilterDialog owner;

    public SubmitDialogListener(NFilterDialog nFilterDialog) {
        this.owner = nFilterDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BooleanFileStore booleanFileStore = new BooleanFileStore(NFilterDialog.getContext(owner));
        booleanFileStore.saveFlag(NFilterDialog.isChecked(owner));
        if (NFilterDialog.isChecked(owner)) {
            NetworkHelper networkHelper = new NetworkHelper();
            Map<String, String> env = networkHelper.buildNetworkMap(NFilterDialog.getContext(owner));
            if (env != null) {
                owner.showMessageDialog(env);
            }
        }
    }
}
