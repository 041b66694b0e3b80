/*
 * On click, this hides the controller's container view and sets its mode to the same constant that
 * the activity host's dismiss listener dispatches.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideOnClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public HideOnClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        KeyboardController.getContainerView(owner).setVisibility(View.GONE);
        KeyboardController.setModeOf(owner, 203009789166367937L);
    }
}
