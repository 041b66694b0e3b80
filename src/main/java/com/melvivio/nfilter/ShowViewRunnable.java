package com.melvivio.nfilter;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final PadController owner;

    public ShowViewRunnable(PadController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PadController.getHintLayout(this.owner).setTop(PadController.getStatusBarHeight(this.owner));
        PadController.getHintLayout(this.owner).setVisibility(View.VISIBLE);
    }
}
