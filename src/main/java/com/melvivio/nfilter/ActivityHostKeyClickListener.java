/*
 * Handles a key press on the secure keypad by storing one encrypted byte per key in the host's
 * digit buffer.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterUtils;

public class ActivityHostKeyClickListener implements View.OnClickListener {
    public final ActivityHost owner;

    public ActivityHostKeyClickListener(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!ActivityHost.hasRoomOf(this.owner)) {
            return;
        }

        // The cursor is advanced before the store, so the byte lands at the new cursor position
        // rather than the old one.
        ActivityHost.incrementCursor(this.owner);
        // The view's tag must be a String; only the first byte of the encrypted result is kept in
        // the buffer.
        byte[] ret = NFilterUtils.getInstance().encrypt(((String)view.getTag()).getBytes());

        ActivityHost.getDigitBuffer(this.owner)[ActivityHost.getCursor(this.owner)] =ret[0];
        ActivityHost.dispatchKeysOf(this.owner, 0L);
    }
}
