/*
 * Resets the keyboard on click: it vibrates when enabled, closes open popups, then switches the
 * controller's mode and sets its mode value, in that order.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ClickResetListener implements View.OnClickListener {
    public final KeyboardController controller;

    public ClickResetListener(KeyboardController keyboardController) {
        this.controller = keyboardController;
    }

    @Override
    public void onClick(View v) {
        if (((KeyboardController) this.controller).vibrateEnabled) {
            // API 26 and later call the two-argument vibrate with -1; earlier versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.controller.vibrate(this.controller.vibrateMs, -1);
            } else {
                this.controller.vibrate(this.controller.vibrateMs);
            }
        }
        KeyboardController.dismissPopupsOf(this.controller);
        KeyboardController.changeModeOf(this.controller, -339311549335331991L, true);
        KeyboardController.setModeOf(this.controller, 1000L);
    }
}
