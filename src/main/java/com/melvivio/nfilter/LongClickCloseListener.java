/*
 * Cancels pending message 0 on the controller's handler and posts a new one, leaving a single
 * fresh message 0; returning true consumes the long click.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickCloseListener implements View.OnLongClickListener {
    public final PadController controller;

    public LongClickCloseListener(PadController padController) {
        this.controller = padController;
    }

    @Override
    public boolean onLongClick(View v) {
        this.controller.handler.removeMessages(0);
        this.controller.handler.sendEmptyMessage(0);
        return true;
    }
}
