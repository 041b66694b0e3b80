/*
 * Click handler that may vibrate, then writes the host panel's current state back through setState
 * with a true flag, and schedules a delayed host action.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

public class ConfirmClickListener3 implements View.OnClickListener {
    public final PanelHost panelHost;

    public ConfirmClickListener3(PanelHost wiPanelView) {
        this.panelHost = wiPanelView;
    }

    @Override
    public void onClick(View view) {
        if (this.panelHost.vibrationEnabled) {
            // API 26+ takes an amplitude as well
            if (Build.VERSION.SDK_INT >= 26) {
                this.panelHost.vibrate(this.panelHost.vibrationDuration, -1);
            } else {
                this.panelHost.vibrate(this.panelHost.vibrationDuration);
            }
        }
        PanelHost wiPanelView = this.panelHost;
        // The state is read and passed straight back, so this call changes nothing but what the
        // true argument controls.
        PanelHost.setState(wiPanelView, PanelHost.getState(wiPanelView), true);
        // The 1000 ms delay makes the scheduled action run about one second after the click.
        PanelHost.scheduleAction(this.panelHost, 1000L);
    }
}
