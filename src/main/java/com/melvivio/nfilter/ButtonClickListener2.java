package com.melvivio.nfilter;

import android.view.View;

public class ButtonClickListener2 implements android.view.View.OnClickListener {
    public final SecureKeypad owner;

    public ButtonClickListener2(SecureKeypad keypad) {
        owner = keypad;
    }

    @Override
    public void onClick(View view) {
        owner.onReady();
    }
}
