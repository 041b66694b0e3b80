package com.quarira.transkey;

import android.view.View;

// the dialog's cancel button: closes the keypad and hands back a cancel
public class NaviCancelClickListener implements View.OnClickListener {
    private final TransKeyDialog owner;

    public NaviCancelClickListener(TransKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishTransKey(false);
    }
}
