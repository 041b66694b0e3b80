package com.melvivio.nfilter;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public DialogDismissClickListener(SecureKeypadView2 secureKeyPadView) {
        owner = secureKeyPadView;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView2.applyState(owner, -339311549335331991L);
    }
}
