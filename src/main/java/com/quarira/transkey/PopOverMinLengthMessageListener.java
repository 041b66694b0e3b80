package com.quarira.transkey;

import android.content.DialogInterface;

// the OK button of TransKeyPopOver's input alert: closes the alert, the keypad stays open for more input
public class PopOverMinLengthMessageListener implements DialogInterface.OnClickListener {
    private final TransKeyPopOver owner;

    public PopOverMinLengthMessageListener(TransKeyPopOver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
