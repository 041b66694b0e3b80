/*
 * Gives haptic feedback only: each click vibrates for the controller's vibrateMs when
 * vibrateEnabled is set, and does nothing else.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class VibrateClickListener implements View.OnClickListener {
    public final KeyboardController controller;

    public VibrateClickListener(KeyboardController keyboardController) {
        this.controller = keyboardController;
    }

    @Override
    public void onClick(View v) {
        if (((KeyboardController) this.controller).vibrateEnabled) {
            // API 26 and later use the two-argument vibrate with -1; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.controller.vibrate(this.controller.vibrateMs, -1);
            } else {
                this.controller.vibrate(this.controller.vibrateMs);
            }
        }
    }
}
