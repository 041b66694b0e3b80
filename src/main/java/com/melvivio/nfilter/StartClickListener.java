/*
 * Click listener forwarding a fixed code to the owner's dispatchClick; the clicked view is not
 * used.
 */
package com.melvivio.nfilter;

import android.view.View;

public class StartClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public StartClickListener(DefaultController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DefaultController.dispatchClick(this.owner, 660169175562888022L);
    }
}
