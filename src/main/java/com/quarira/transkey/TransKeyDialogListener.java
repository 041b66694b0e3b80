package com.quarira.transkey;

import android.app.Dialog;
import android.view.View;

// told when the keypad dialog has laid out its view
public interface TransKeyDialogListener {
    void onLayoutCreated(Dialog dialog, View layout);
}
