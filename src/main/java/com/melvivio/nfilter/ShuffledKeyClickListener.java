package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ShuffledKeyClickListener implements android.view.View.OnClickListener {
    public final DefaultController owner;

    public ShuffledKeyClickListener(DefaultController panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        if (owner.vibrationEnabled) {
            if (Build.VERSION.SDK_INT >= 26) {
                DefaultController panel = owner;
                panel.vibrate(panel.vibrationDuration, -1);
            } else {
                DefaultController panel = owner;
                panel.vibrate(panel.vibrationDuration);
            }
        }
        owner.handleClick();
    }
}
