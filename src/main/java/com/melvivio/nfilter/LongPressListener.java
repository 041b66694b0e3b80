/*
 * Long-press handler that replaces any queued message 0 on the host's handler with a new one and
 * consumes the event.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener implements View.OnLongClickListener {
    public final ActivityHost padView;

    public LongPressListener(ActivityHost securePadView) {
        this.padView = securePadView;
    }

    @Override
    public boolean onLongClick(View view) {
        // Removing first stops repeated long presses from stacking queued 0 messages.
        this.padView.handler.removeMessages(0);
        this.padView.handler.sendEmptyMessage(0);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
