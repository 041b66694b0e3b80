/*
 * Click listener that forwards every click to DefaultController.dispatchClick with the same code
 * as OverlayClickListener, so both make the same call.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public PanelClickListener(DefaultController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DefaultController.dispatchClick(this.owner, -5743565934200411539L);
    }
}
