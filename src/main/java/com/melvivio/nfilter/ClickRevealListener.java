/*
 * On click, vibrates for vibrateMs when enabled, then reapplies the keypad state using the lock
 * screen's current digit order, with the flag set to true.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ClickRevealListener implements View.OnClickListener {
    public final LockScreen lockScreen;

    public ClickRevealListener(LockScreen lockScreenVar) {
        this.lockScreen = lockScreenVar;
    }

    @Override
    public void onClick(View view) {
        if (((LockScreen) this.lockScreen).vibrateEnabled) {
            // 26 is the Android O API level, from which the two-argument vibrate overload with -1
            // is used.
            if (Build.VERSION.SDK_INT >= 26) {
                this.lockScreen.vibrate(this.lockScreen.vibrateMs, -1);
            } else {
                this.lockScreen.vibrate(this.lockScreen.vibrateMs);
            }
        }
        LockScreen lockScreenVar = this.lockScreen;
        LockScreen.setKeypadState(lockScreenVar, LockScreen.getDigitOrder(lockScreenVar), true);
    }
}
