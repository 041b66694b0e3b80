package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
    public final SecureKeypadView owner;

    public ResetClickListener(SecureKeypadView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView.dispatchListeners(this.owner, -5743565934200411539L);
    }
}
