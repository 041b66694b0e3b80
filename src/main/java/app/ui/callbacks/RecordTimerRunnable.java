/*
 * Updates the recording dialog's time label from the clock ticker. When stopped, it resets the
 * time to zero and hides progress. Otherwise it shows the time elapsed since startMillis, capped
 * and mirrored on the progress bar when a record limit is set.
 */
package app.ui.callbacks;

import android.view.View;

public final class RecordTimerRunnable implements Runnable {
    public final ClockTicker state;

    public RecordTimerRunnable(ClockTicker clockTicker) {
        this.state = clockTicker;
    }

    @Override
    public final void run() {
        ClockTicker clockTicker = this.state;
        if (clockTicker.isStopped) {
            // The message layout is visible only while the ticker is not running.
            clockTicker.dialog.mMessageLayout.setVisibility(clockTicker.isRunning ? View.INVISIBLE : View.VISIBLE);
            clockTicker.dialog.mProgressLayout.setVisibility(View.INVISIBLE);
            clockTicker.currentDate.setTime(0L);
        } else {
            long elapsed = System.currentTimeMillis() - clockTicker.startMillis;
            if (clockTicker.dialog.mRecordTimeLimit > 0) {
                // The shown time stops one millisecond short of the bar's max: with max 30000 and
                // 30500 elapsed, it shows 29999, while progress gets the raw elapsed value.
                clockTicker.currentDate.setTime(Math.min(clockTicker.dialog.mProgressLayout.getMax() - 1, elapsed));
                clockTicker.dialog.mProgressLayout.setProgress((int)elapsed);
            } else {
                clockTicker.currentDate.setTime(elapsed);
            }
        }
        clockTicker.dialog.timeView.setText((CharSequence)clockTicker.timeFormat.format(clockTicker.currentDate));
    }
}
