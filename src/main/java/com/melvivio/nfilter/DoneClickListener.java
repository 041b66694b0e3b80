package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class DoneClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public DoneClickListener(KeyboardController owner) {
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

        KeyboardController.dismissPopupsOf(this.owner);
        this.owner.onReady();
    }
}
