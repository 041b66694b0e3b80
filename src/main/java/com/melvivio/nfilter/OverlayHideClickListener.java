/*
 * Click listener that first hides the controller's keypad layout with GONE, then calls
 * dispatchClick with the fixed code that the other hide listeners also use.
 */
package com.melvivio.nfilter;

import android.view.View;

public class OverlayHideClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public OverlayHideClickListener(DefaultController defaultController) {
        this.owner = defaultController;
    }

    @Override
    public void onClick(View view) {
        DefaultController.getKeypadLayout(this.owner).setVisibility(View.GONE);
        DefaultController.dispatchClick(this.owner, 203009789166367937L);
    }
}
