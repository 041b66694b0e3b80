/*
 * On long click, replaces any queued message 0 on the keypad handler with a fresh one and consumes
 * the event, so no click follows it.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickClearListener implements View.OnLongClickListener {
    public final PadController keypad;

    public LongClickClearListener(PadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View v) {
        this.keypad.handler.removeMessages(0);
        this.keypad.handler.sendEmptyMessage(0);
        return true;
    }
}
