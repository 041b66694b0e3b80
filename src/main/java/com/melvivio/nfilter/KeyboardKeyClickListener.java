/*
 * Handles a key tap on the keyboard: vibrates when enabled, closes any open popups, then passes
 * the tapped view on as key input.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class KeyboardKeyClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public KeyboardKeyClickListener(KeyboardController keyboardController) {
        owner = keyboardController;
    }

    @Override
    public void onClick(View view) {
        if (owner.vibrateEnabled) {
            // On API 26 and later the two-argument vibrate overload is called, with -1 as its
            // second argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                owner.vibrate(owner.vibrateMs, -1);
            } else {
                owner.vibrate(owner.vibrateMs);
            }
        }
        KeyboardController.dismissPopupsOf(owner);

        KeyboardController.onKeyInputOf(owner, view);
    }
}
