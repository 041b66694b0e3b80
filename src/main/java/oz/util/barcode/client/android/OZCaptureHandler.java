/*
 * Drives scanning on the main thread. The constructor starts the decode thread and the camera
 * preview and asks for a first frame. A failed decode asks for the next frame, a success hands the
 * Result to captureView.handleDecode, and restart_preview asks again only after a success.
 * quitSynchronously ends the loop.
 */
package oz.util.barcode.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

import app.scan.DecodeThread;
import app.scan.ScanState;
import oz.util.barcode.client.android.camera.CameraManager;

/**
 * The capture view's handler on the main thread: it starts the decode thread, asks the camera for
 * frames until one decodes, and hands the result to OZCaptureView.handleDecode.
 */
public final class OZCaptureHandler extends Handler {

    private final OZCaptureView captureView;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private ScanState state;

    public OZCaptureHandler(OZCaptureView captureView, Collection decodeFormats, Map decodeHints, String characterSet, CameraManager cameraManager) {
        this.captureView = captureView;
        this.decodeThread = new DecodeThread(captureView, decodeFormats, decodeHints, characterSet);
        this.decodeThread.start();
        // Set to SUCCESS so the guard in restartPreviewAndDecode lets the first frame request
        // through.
        this.state = ScanState.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == OZCaptureView.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == OZCaptureView.decode_succeeded) {
            state = ScanState.SUCCESS;
            captureView.handleDecode((Result) message.obj);
        } else if (message.what == OZCaptureView.decode_failed) {
            // Not found in this frame: ask for the next one.
            state = ScanState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler(), OZCaptureView.decode);
        }
    }

    public void quitSynchronously() {
        state = ScanState.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeHandler(), OZCaptureView.quit).sendToTarget();
        try {
            // Waits at most half a second for the decode thread to end.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results already posted, so handleDecode is not reached after quitting.
        removeMessages(OZCaptureView.decode_succeeded);
        removeMessages(OZCaptureView.decode_failed);
    }

    private Handler decodeHandler() {
        try {
            // The decode thread was only just started, so this blocks until its handler exists.
            decodeThread.initLatch.await();
        } catch (InterruptedException ignored) {
        }
        return decodeThread.handler;
    }

    private void restartPreviewAndDecode() {
        // During PREVIEW a frame request is already pending, so a restart does not issue a second
        // one.
        if (state == ScanState.SUCCESS) {
            state = ScanState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler(), OZCaptureView.decode);
            captureView.drawViewfinder();
        }
    }
}
