package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener4 implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public ResetClickListener4(SecureKeypadView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView2.emitKeys(this.owner, -5743565934200411539L);
    }
}
