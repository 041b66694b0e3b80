/*
 * Background thread that builds barcode decoding hints and then runs its own Looper, on which the
 * DecodeHandler is created. The constructor fills an EnumMap with the caller's extra hints first,
 * so the later POSSIBLE_FORMATS and optional CHARACTER_SET entries overwrite any of the same keys.
 * handler stays null until run has executed on the started thread; a thread that reads it must
 * first await initLatch.
 */
package app.scan;

import android.os.Looper;
import android.util.Log;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import oz.util.barcode.client.android.DecodeFormatManager;
import oz.util.barcode.client.android.OZCaptureView;

public final class DecodeThread extends Thread {
    public final EnumMap hints;
    public final OZCaptureView captureView;
    public DecodeHandler handler;
    public final CountDownLatch initLatch;

    public DecodeThread(OZCaptureView captureView, Collection formats, Map additionalHints, String characterSet) {
        this.captureView = captureView;
        this.initLatch = new CountDownLatch(1);
        this.hints = new EnumMap(DecodeHintType.class);
        if (additionalHints != null) {
            this.hints.putAll(additionalHints);
        }
        // Fall back to the one-dimensional formats when none are requested.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        }
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            this.hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        Log.i("DecodeThread", "Hints: " + this.hints);
    }

    @Override
    public final void run() {
        Looper.prepare();
        this.handler = new DecodeHandler(this.captureView, this.hints);
        // Counted down only after handler is assigned, so a thread released by the latch sees a
        // ready handler.
        this.initLatch.countDown();
        Looper.loop();
    }
}
