/*
 * Runnable that, when run, sets the PadController's keypad container to VISIBLE.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LayoutRetryTask implements Runnable {
    public final PadController owner;

    public LayoutRetryTask(PadController keypad) {
        owner = keypad;
    }

    @Override
    public void run() {
        PadController.accessKeypadContainer(owner).setVisibility(View.VISIBLE);
    }
}
