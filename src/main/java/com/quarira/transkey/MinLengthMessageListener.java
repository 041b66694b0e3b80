package com.quarira.transkey;

import android.content.DialogInterface;

// the OK button of TransKeyCtrl's input alert: closes the alert, the keypad stays open for more input
public class MinLengthMessageListener implements DialogInterface.OnClickListener {
    private final TransKeyCtrl owner;

    public MinLengthMessageListener(TransKeyCtrl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
