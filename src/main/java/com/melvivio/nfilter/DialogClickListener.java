package com.melvivio.nfilter;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {

    public final SecureKeypadView2 owner;

    public DialogClickListener(SecureKeypadView2 secureKeyPadView) {
        owner = secureKeyPadView;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView2.emitKeys(owner, -5743565934200411539L);
    }

}
