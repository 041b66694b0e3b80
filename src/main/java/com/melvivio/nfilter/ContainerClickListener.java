/*
 * On a click, sets the owning controller's container view to GONE, so it is hidden and takes no
 * layout space, and then changes the controller's mode through setModeOf.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ContainerClickListener implements android.view.View.OnClickListener {
    public final KeyboardController owner;

    public ContainerClickListener(KeyboardController host) {
        owner = host;
    }

    @Override
    public void onClick(View view) {
        KeyboardController.getContainerView(owner).setVisibility(View.GONE);
        KeyboardController.setModeOf(owner, 203009789166367937L);
    }
}
