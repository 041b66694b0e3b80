/*
 * Click listener for a DefaultController's buttons. When the controller's vibrationEnabled flag is
 * set, it vibrates first. It then passes the controller, and the value that getClickedValue
 * reports, to the static onButtonClicked handler.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ButtonClickListener4 implements android.view.View.OnClickListener {
    public final DefaultController keypad;

    public ButtonClickListener4(DefaultController controller) {
        keypad = controller;
    }

    @Override
    public void onClick(View view) {
        if (keypad.vibrationEnabled) {
            // API 26 and later call the two-argument vibrate with -1 as its second argument. Older
            // levels call the one-argument form. Both use the controller's vibrationDuration.
            if (Build.VERSION.SDK_INT >= 26) {
                DefaultController controller = keypad;
                controller.vibrate(controller.vibrationDuration, -1);
            } else {
                DefaultController controller = keypad;
                controller.vibrate(controller.vibrationDuration);
            }
        }
        DefaultController controller = keypad;
        // Runs on every click, whether or not vibration is on; the value comes from the
        // controller, not from the clicked view.
        DefaultController.onButtonClicked(controller, DefaultController.getClickedValue(controller));
    }
}
