/*
 * Click handler that vibrates through the owning DefaultController when vibration is enabled, then
 * dispatches one fixed long code to it.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public ActionClickListener(DefaultController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.vibrateEnabled) {
            // From API 26 the two-argument vibrate is called with -1 as its second argument. Older
            // releases call the duration-only form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.owner.vibrate(this.owner.vibrateMs, -1);
            } else {
                this.owner.vibrate(this.owner.vibrateMs);
            }
        }

        // The dispatch runs on every click, whether or not vibration ran.
        DefaultController.dispatchClick(this.owner, -5743565934200411539L);
    }
}
