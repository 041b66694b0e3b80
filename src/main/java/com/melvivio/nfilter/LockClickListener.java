/*
 * Turns each click on a view into a PanelHost.dispatchListeners call with the stored host and one
 * fixed code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LockClickListener implements View.OnClickListener {

    public final PanelHost lock;

    public LockClickListener(PanelHost lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so every click sends the same constant.
        PanelHost.dispatchListeners(lock, 7265331176354107495L);
    }
}
