/*
 * Click listener that vibrates for the owner's configured duration when vibration is enabled. It
 * then dismisses the owner's popups and sets its mode with a fixed code.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class SessionClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public SessionClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.vibrateEnabled) {
            // From API 26 (O) the two-argument vibrate form is called with -1; older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.owner.vibrate(this.owner.vibrateMs, -1);
            } else {
                this.owner.vibrate(this.owner.vibrateMs);
            }
        }
        KeyboardController.dismissPopupsOf(this.owner);
        KeyboardController.setModeOf(this.owner, -5743565934200411539L);
    }
}
