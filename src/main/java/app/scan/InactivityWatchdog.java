package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery receiver of the inactivity timer: on external power the countdown is stopped, on
 * battery it starts again.
 */
public final class InactivityWatchdog extends BroadcastReceiver {
    public final InactivityTimer timer;

    /**
     * The int is ignored, as in CaptureHandler.
     */
    public InactivityWatchdog(InactivityTimer timer, int unused) {
        this.timer = timer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            boolean onBatteryNow = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            if (onBatteryNow) {
                timer.onActivity();
            } else {
                timer.cancelTask();
            }
        }
    }
}
