package com.melvivio.nfilter;

import android.view.View;

public class DialogClickListener2 implements View.OnClickListener {

    public final DialogHost dialog;

    public DialogClickListener2(DialogHost dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogHost.notifyListeners(dialog, 7265331176354107495L);
    }
}
