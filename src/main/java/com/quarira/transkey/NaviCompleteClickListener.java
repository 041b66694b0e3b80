package com.quarira.transkey;

import android.view.View;

// the dialog's complete button: closes the keypad and hands back the input
public class NaviCompleteClickListener implements View.OnClickListener {
    private final TransKeyDialog owner;

    public NaviCompleteClickListener(TransKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishTransKey(true);
    }
}
