/*
 * Click handler for PanelHost. When the owner is enabled it first updates the keyboard state, then
 * it passes the view and the stored location to handleClick.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class LocatedClickListener implements View.OnClickListener {
    public final PanelHost owner;
    public final int[] location;

    public LocatedClickListener(PanelHost owner, int[] location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.enabled) {
            // 26 is API level O. Newer releases call the two-argument setKeyboardState with -1,
            // older ones the single-argument form.
            if(Build.VERSION.SDK_INT >= 26) {
                this.owner.setKeyboardState(this.owner.keyboardMode, -1);
            } else {
                this.owner.setKeyboardState(this.owner.keyboardMode);
            }
        }

        // Runs even when the owner is disabled; only the state update depends on enabled.
        PanelHost.handleClick(this.owner, view, this.location);
    }
}
