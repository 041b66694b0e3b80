package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class SessionClickListener implements View.OnClickListener {
    public final GestureHost owner;

    public SessionClickListener(GestureHost gestureHost) {
        this.owner = gestureHost;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.editing) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.owner.releaseInput(this.owner.inputView, -1);
            } else {
                this.owner.releaseInput(this.owner.inputView);
            }
        }
        GestureHost.dismissPopupsOf(this.owner);
        GestureHost.setModeOf(this.owner, -5743565934200411539L);
    }
}
