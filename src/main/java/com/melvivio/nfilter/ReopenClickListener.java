package com.melvivio.nfilter;

import android.view.View;

public class ReopenClickListener implements View.OnClickListener {
    public final SecureKeypad secureKeypad;

    public ReopenClickListener(SecureKeypad httpINISearcher) {
        this.secureKeypad = httpINISearcher;
    }

    @Override
    public void onClick(View view) {
        SecureKeypad.setPendingValue(this.secureKeypad, -5743565934200411539L);
    }
}
