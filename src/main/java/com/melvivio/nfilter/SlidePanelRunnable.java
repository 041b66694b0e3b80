package com.melvivio.nfilter;

import android.view.View;

public class SlidePanelRunnable implements Runnable {
    public final PadController owner;

    public SlidePanelRunnable(PadController padController) {
        this.owner = padController;
    }

    @Override
    public void run() {
        PadController.getPanelView(this.owner).setTop((int) (((double) PadController.accessScreenHeight(this.owner)) * 0.27d + PadController.getTopOffset(this.owner)));
        PadController.getPanelView(this.owner).setVisibility(View.VISIBLE);
    }
}
