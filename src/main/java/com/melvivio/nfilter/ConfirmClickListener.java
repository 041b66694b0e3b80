/*
 * On click, this listener may vibrate, then closes the controller's popups and switches the
 * controller to one fixed mode, depending on its current mode and input mode.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public ConfirmClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(owner.vibrateEnabled) {
            // From Android O the two-argument vibrate overload is used; older versions get only
            // the duration.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                owner.vibrate(owner.vibrateMs, -1);
            } else {
                owner.vibrate(owner.vibrateMs);
            }
        }

        KeyboardController.dismissPopupsOf(owner);
        // In the first checked mode, the switch happens whatever the input mode is. Otherwise the
        // mode stays unchanged when the input mode is 2 or the current mode is the second checked
        // constant.
        if(KeyboardController.getCurrentMode(owner) == -7938207085153043026L) {
            KeyboardController.applyModeOf(owner, -8357371130264045198L);
            return;
        }

        if(owner.config.getInputMode() != 2 && KeyboardController.getCurrentMode(owner) != -4249568308525616876L) {
            KeyboardController.applyModeOf(owner, -8357371130264045198L);
        }

    }
}
