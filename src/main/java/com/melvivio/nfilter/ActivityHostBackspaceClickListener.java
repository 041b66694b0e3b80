/*
 * Forwards a click on the backspace key to the host's deleteLast; the clicked view itself is not
 * used.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ActivityHostBackspaceClickListener implements View.OnClickListener {
    public final ActivityHost host;

    public ActivityHostBackspaceClickListener(ActivityHost activityHostVar) {
        this.host = activityHostVar;
    }

    @Override
    public void onClick(View view) {
        this.host.deleteLast();
    }
}
