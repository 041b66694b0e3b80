/*
 * Each click calls DefaultController.dispatchClick with a fixed constant, so every click behaves
 * the same and the clicked view is unused.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickTimerListener implements View.OnClickListener {
    public final DefaultController controller;

    public ClickTimerListener(DefaultController defaultController) {
        this.controller = defaultController;
    }

    @Override
    public void onClick(View view) {
        DefaultController.dispatchClick(this.controller, 7265331176354107495L);
    }
}
