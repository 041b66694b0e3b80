package com.melvivio.nfilter;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final SecureKeypad owner;

    public ShowViewRunnable(SecureKeypad owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SecureKeypad.getHintLayout(this.owner).setTop(SecureKeypad.getStatusBarHeight(this.owner));
        SecureKeypad.getHintLayout(this.owner).setVisibility(View.VISIBLE);
    }
}
