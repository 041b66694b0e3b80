/*
 * Forwards the click to the owner's callApplyState with a fixed code, except when the config input
 * mode is 1 or 2, where the click does nothing.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
    public final ActivityHost owner;

    public NextClickListener(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.config.getInputMode() != 2 && this.owner.config.getInputMode() != 1) {
            ActivityHost.callApplyState(this.owner, 854218771530054135L);
        }
    }
}
