package com.quarira.transkey;

import android.content.DialogInterface;

// the OK button of TransKeyDialog's input alert: closes the alert, the keypad stays open for more input
public class MinLengthDialogListener implements DialogInterface.OnClickListener {
    private final TransKeyDialog owner;

    public MinLengthDialogListener(TransKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
