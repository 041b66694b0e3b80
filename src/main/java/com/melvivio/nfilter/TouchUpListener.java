/*
 * Cancels pending message 0 on the dialog host's handler when a touch ends, the message
 * LongClickHideListener posts; returning false keeps normal touch handling.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchUpListener implements View.OnTouchListener {
    public final DialogHost keypadView;

    public TouchUpListener(DialogHost secureKeypadView) {
        this.keypadView = secureKeypadView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.keypadView.handler.removeMessages(0);
        }
        return false;
    }
}
