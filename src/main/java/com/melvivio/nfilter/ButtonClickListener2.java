package com.melvivio.nfilter;

import android.view.View;

public class ButtonClickListener2 implements android.view.View.OnClickListener {
    public final PadController owner;

    public ButtonClickListener2(PadController keypad) {
        owner = keypad;
    }

    @Override
    public void onClick(View view) {
        owner.deleteLast();
    }
}
