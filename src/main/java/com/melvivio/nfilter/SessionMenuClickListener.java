/*
 * Click listener that vibrates the same way SessionClickListener does. It then applies a fixed
 * mode code through applyModeOf, unless the owner's config reports input mode 1 or 2.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class SessionMenuClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public SessionMenuClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.vibrateEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.owner.vibrate(this.owner.vibrateMs, -1);
            } else {
                this.owner.vibrate(this.owner.vibrateMs);
            }
        }
        // For modes 1 and 2 the click ends after the vibration; every other mode, including 0,
        // reaches applyModeOf.
        if (this.owner.config.getInputMode() == 2 || this.owner.config.getInputMode() == 1) {
            return;
        }
        KeyboardController.applyModeOf(this.owner, 854218771530054135L);
    }
}
