package com.melvivio.nfilter;

import android.view.View;

public class ReshuffleClickListener implements android.view.View.OnClickListener {
    public final DefaultController owner;

    public ReshuffleClickListener(DefaultController panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        DefaultController.setMode(owner, 660169175562888022L);
    }
}
