/*
 * Click handler that moves ActivityHost into one target layout state. From the first checked state
 * it always does so. From any other state it does so only if the input mode is not 2 and the
 * layout is not in the excluded state.
 */
package com.melvivio.nfilter;

import android.view.View;

public class StateClickListener implements View.OnClickListener {
    public final ActivityHost owner;

    public StateClickListener(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(ActivityHost.getLayoutState(this.owner) == -7938207085153043026L) {
            ActivityHost.callApplyState(this.owner, -8357371130264045198L);
        } else {
            if(this.owner.config.getInputMode() != 2 && ActivityHost.getLayoutState(this.owner) != -4249568308525616876L) {
                ActivityHost.callApplyState(this.owner, -8357371130264045198L);
                return;
            }

        }
    }
}
