package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class DelayedClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public DelayedClickListener(DefaultController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.enabled) {
            if(Build.VERSION.SDK_INT >= 26) {
                this.owner.setKeyboardState(this.owner.keyboardMode, -1);
            } else {
                this.owner.setKeyboardState(this.owner.keyboardMode);
            }
        }

        DefaultController.applyMode(this.owner, DefaultController.getMode(this.owner));
        DefaultController.applyMode(this.owner, 1000L);
    }
}
