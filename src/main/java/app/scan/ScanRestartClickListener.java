/*
 * Click listener that sends message code 1 to the capture view's mCaptureViewHandler after 100 ms,
 * first removing any pending code-1 messages so quick repeated clicks end in one message.
 */
package app.scan;

import android.os.Handler;
import android.view.View;

import oz.util.barcode.client.android.OZCaptureView;

public final class ScanRestartClickListener implements View.OnClickListener {
    public final OZCaptureView captureView;

    public ScanRestartClickListener(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void onClick(View view) {
        Handler captureViewHandler = this.captureView.mCaptureViewHandler;
        captureViewHandler.removeMessages(1);
        captureViewHandler.sendEmptyMessageDelayed(1, 100L);
    }
}
