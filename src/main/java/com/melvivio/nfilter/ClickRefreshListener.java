package com.melvivio.nfilter;

import android.view.View;

public class ClickRefreshListener implements View.OnClickListener {
    public final ActivityHost host;

    public ClickRefreshListener(ActivityHost activityHostVar) {
        this.host = activityHostVar;
    }

    @Override
    public void onClick(View view) {
        this.host.deleteLast();
    }
}
