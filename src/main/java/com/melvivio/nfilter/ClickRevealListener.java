package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ClickRevealListener implements View.OnClickListener {
    public final PadController lockScreen;

    public ClickRevealListener(PadController lockScreenVar) {
        this.lockScreen = lockScreenVar;
    }

    @Override
    public void onClick(View view) {
        if (((PadController) this.lockScreen).vibrateEnabled) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.lockScreen.vibrate(this.lockScreen.vibrateMs, -1);
            } else {
                this.lockScreen.vibrate(this.lockScreen.vibrateMs);
            }
        }
        PadController lockScreenVar = this.lockScreen;
        PadController.setKeypadState(lockScreenVar, PadController.getDigitOrder(lockScreenVar), true);
    }
}
