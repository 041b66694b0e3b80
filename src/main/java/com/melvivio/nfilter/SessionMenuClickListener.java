package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class SessionMenuClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public SessionMenuClickListener(KeyboardController gestureHost) {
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
        if (this.owner.controller.getMode() == 2 || this.owner.controller.getMode() == 1) {
            return;
        }
        KeyboardController.dispatchInput(this.owner, 854218771530054135L);
    }
}
