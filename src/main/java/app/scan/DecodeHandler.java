/*
 * Runs barcode decoding on the looper thread that owns this handler. A decode message carries a
 * preview frame, with its width in arg1 and its height in arg2. The camera manager turns the frame
 * into a luminance source, which is binarized and passed to one reused MultiFormatReader, and the
 * outcome is posted to the capture view's handler. A quit message stops further handling and quits
 * this thread's looper.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import oz.util.barcode.client.android.OZCaptureView;

/**
 * The decode thread's handler: each decode message carries one preview frame, which is decoded
 * with the thread's hints and answered with decode_succeeded or decode_failed to the capture
 * view's handler.
 */
public final class DecodeHandler extends Handler {
    public final OZCaptureView captureView;
    public final MultiFormatReader multiFormatReader;
    public boolean running = true;

    public DecodeHandler(OZCaptureView captureView, Map hints) {
        this.captureView = captureView;
        this.multiFormatReader = new MultiFormatReader();
        this.multiFormatReader.setHints(hints);
    }

    @Override
    public final void handleMessage(Message message) {
        // Once quit has been handled, any message that reaches this handler is dropped.
        if (!running) {
            return;
        }
        if (message.what == OZCaptureView.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == OZCaptureView.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = captureView.getCameraManager().buildLuminanceSource(data, width, height);
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // not found in this frame
        } finally {
            // reset runs on success and failure alike, so state from decodeWithState does not
            // carry into the next frame.
            multiFormatReader.reset();
        }

        Handler handler = captureView.getHandler();
        // Without a capture view handler, the result is dropped and nothing is sent.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, OZCaptureView.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, OZCaptureView.decode_failed).sendToTarget();
        }
    }
}
