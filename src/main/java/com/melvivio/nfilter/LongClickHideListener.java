/*
 * Clears and reposts message 0 on the dialog host's handler, which TouchUpListener removes again
 * when the finger lifts; true consumes the long click.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickHideListener implements View.OnLongClickListener {
    public final DialogHost keypadView;

    public LongClickHideListener(DialogHost secureKeypadView) {
        this.keypadView = secureKeypadView;
    }

    @Override
    public boolean onLongClick(View v) {
        this.keypadView.handler.removeMessages(0);
        this.keypadView.handler.sendEmptyMessage(0);
        return true;
    }
}
