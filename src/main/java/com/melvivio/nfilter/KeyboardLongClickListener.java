/*
 * Long press closes popups and queues message 0 on the controller's handler, removing any pending
 * one first so only one is queued; returns true to consume the event.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardLongClickListener implements View.OnLongClickListener {
    public final KeyboardController owner;

    public KeyboardLongClickListener(KeyboardController keyboardController) {
        owner = keyboardController;
    }

    @Override
    public boolean onLongClick(View view) {
        KeyboardController.dismissPopupsOf(owner);
        owner.handler.removeMessages(0);
        owner.handler.sendEmptyMessage(0);
        return true;
    }
}
