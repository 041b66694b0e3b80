package com.melvivio.nfilter;

import android.view.View;

public class ContainerClickListener implements android.view.View.OnClickListener {
    public final GestureHost owner;

    public ContainerClickListener(GestureHost host) {
        owner = host;
    }

    @Override
    public void onClick(View view) {
        GestureHost.getContainer(owner).setVisibility(8);
        GestureHost.setModeOf(owner, 203009789166367937L);
    }
}
