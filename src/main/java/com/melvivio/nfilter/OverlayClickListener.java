/*
 * Click listener that sends each click to DefaultController.dispatchClick with the same fixed code
 * that PanelClickListener passes for its owner.
 */
package com.melvivio.nfilter;

import android.view.View;

public class OverlayClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public OverlayClickListener(DefaultController defaultController) {
        this.owner = defaultController;
    }

    @Override
    public void onClick(View view) {
        DefaultController.dispatchClick(this.owner, -5743565934200411539L);
    }
}
