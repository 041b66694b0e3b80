package com.melvivio.nfilter;

import android.view.View;

public class SessionCloseClickListener implements View.OnClickListener {
    public final GestureHost owner;

    public SessionCloseClickListener(GestureHost gestureHost) {
        this.owner = gestureHost;
    }

    @Override
    public void onClick(View view) {
        GestureHost.setModeOf(this.owner, 660169175562888022L);
    }
}
