/*
 * Runnable that calls init on the given capture view each time it runs.
 */
package app.scan;

import oz.util.barcode.client.android.OZCaptureView;

public final class InitRunnable implements Runnable {
    public final OZCaptureView captureView;

    public InitRunnable(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void run() {
        this.captureView.init();
    }
}
