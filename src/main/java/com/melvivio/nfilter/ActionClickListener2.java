package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {
    public final PasswordKeypad owner;

    public ActionClickListener2(PasswordKeypad owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.deleteLast();
    }
}
