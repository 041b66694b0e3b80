/*
 * Click listener for panel keys. When the panel's vibrationEnabled flag is set, it vibrates first,
 * and then it calls the panel's handleClick. The clicked view itself is not passed on.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ShuffledKeyClickListener implements android.view.View.OnClickListener {
    public final PanelHost owner;

    public ShuffledKeyClickListener(PanelHost panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        if (owner.vibrationEnabled) {
            // From API 26 the two-argument vibrate is called with -1 as its second argument, and
            // earlier levels use the one-argument form. Each uses vibrationDuration.
            if (Build.VERSION.SDK_INT >= 26) {
                PanelHost panel = owner;
                panel.vibrate(panel.vibrationDuration, -1);
            } else {
                PanelHost panel = owner;
                panel.vibrate(panel.vibrationDuration);
            }
        }
        owner.handleClick();
    }
}
