/*
 * Handler tied to one capture view that turns message code 1 into a click on that view with a null
 * View and ignores every other code; the second constructor discards its int.
 */
package app.scan;

import android.os.Handler;
import android.os.Message;

import oz.util.barcode.client.android.OZCaptureView;

public final class CaptureHandler extends Handler {
    public final OZCaptureView captureView;

    public CaptureHandler(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    public CaptureHandler(OZCaptureView captureView, int unused) {
        this(captureView);
    }

    // Message 1 replays a click on the capture view.
    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.captureView.onClick(null);
        }
    }
}
