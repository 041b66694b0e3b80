/*
 * On click, this hides the owner's keypad container and then passes a fixed constant to the
 * owner's key dispatch.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final ActivityHost owner;

    public DismissOnClickListener(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActivityHost.getKeypadContainer(owner).setVisibility(View.GONE);
        ActivityHost.dispatchKeysOf(owner, 203009789166367937L);
    }
}
