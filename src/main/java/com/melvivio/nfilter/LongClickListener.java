/*
 * On a long press, drops any pending message 0 on the owner's handler and sends a fresh one, so
 * only one such message is queued.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickListener implements View.OnLongClickListener {
    public final PasswordKeypad owner;

    public LongClickListener(PasswordKeypad owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        this.owner.handler.removeMessages(0);
        this.owner.handler.sendEmptyMessage(0);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
