package com.melvivio.nfilter;

import android.view.View;

public class HideRunnable implements Runnable {

    public final NFilterController2 owner;

    public HideRunnable(NFilterController2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.config.getView().setVisibility(View.GONE);
    }
}
