/*
 * Runnable that sets the top of the controller's delete layout to 27% of the screen height plus
 * the status bar height, then makes the layout visible.
 */
package com.melvivio.nfilter;

import android.view.View;

public class SlidePanelRunnable implements Runnable {
    public final PadController owner;

    public SlidePanelRunnable(PadController padController) {
        this.owner = padController;
    }

    @Override
    public void run() {
        // For example, a height of 2000 and a status bar of 60 give 540 + 60 = 600 before the int
        // cast.
        PadController.accessDeleteLayout(this.owner).setTop((int) (((double) PadController.accessScreenHeight(this.owner)) * 0.27d + PadController.accessStatusBarHeight(this.owner)));
        PadController.accessDeleteLayout(this.owner).setVisibility(View.VISIBLE);
    }
}
