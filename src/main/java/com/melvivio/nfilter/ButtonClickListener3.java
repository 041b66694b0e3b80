package com.melvivio.nfilter;

import android.view.View;

public class ButtonClickListener3 implements View.OnClickListener {
    public final GestureHost owner;

    public ButtonClickListener3(GestureHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GestureHost.setModeOf(this.owner, 7265331176354107495L);
    }
}
