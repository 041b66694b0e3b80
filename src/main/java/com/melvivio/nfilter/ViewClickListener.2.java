package com.melvivio.nfilter;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {

    public final ActivityHost host;

    public ViewClickListener(ActivityHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
