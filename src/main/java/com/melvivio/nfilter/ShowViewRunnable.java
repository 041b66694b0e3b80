/*
 * Moves the owner's hint layout so its top edge sits at the status bar height, then shows it.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final PadController owner;

    public ShowViewRunnable(PadController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // setTop moves the view without a layout pass, so a later layout of the parent can place
        // it elsewhere.
        PadController.accessHintLayout(this.owner).setTop(PadController.accessStatusBarHeight(this.owner));
        PadController.accessHintLayout(this.owner).setVisibility(View.VISIBLE);
    }
}
