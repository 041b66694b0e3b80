/*
 * Removes any queued message 0 from the controller's handler before sending a new one, so repeated
 * long clicks do not stack copies; true marks the event handled.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickRestartListener implements View.OnLongClickListener {
    public final DefaultController controller;

    public LongClickRestartListener(DefaultController defaultController) {
        this.controller = defaultController;
    }

    @Override
    public boolean onLongClick(View v) {
        this.controller.handler.removeMessages(0);
        this.controller.handler.sendEmptyMessage(0);
        return true;
    }
}
