/*
 * Forwards each click to the host's key dispatch with a fixed constant, the same one
 * ClickFinishListener and ClickPostListener pass.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickCallbackListener implements View.OnClickListener {
    public final ActivityHost host;

    public ClickCallbackListener(ActivityHost activityHostVar) {
        this.host = activityHostVar;
    }

    @Override
    public void onClick(View view) {
        ActivityHost.dispatchKeysOf(this.host, 660169175562888022L);
    }
}
