/*
 * Timer task that cycles a help image. Each run posts UI work that picks a ScanActivity drawable
 * by tick modulo helpImageCount, then advances tick. A minwonScanType of 1 cycles up to seven
 * truth drawables and 2 cycles two voice drawables; any other type changes nothing.
 */
package ui.scan;

import android.app.Activity;
import android.widget.ImageView;

import com.brivovik.activity.common.scan.ScanActivity;

import java.util.TimerTask;

public final class ScanImageTask extends TimerTask {

    public final ScanActivity scanActivity;
    public final Activity activity;
    public final ImageView imageView;

    /**
     * Run counter that grows by one on each run; its remainder modulo helpImageCount selects the
     * image.
     */
    public int tick = 0;

    public ScanImageTask(ScanActivity scanActivity, Activity activity, ImageView imageView) {
        this.scanActivity = scanActivity;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // ImageView changes must run on the UI thread, while TimerTask.run executes on the Timer's
        // own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (scanActivity.minwonScanType == 1) {
                    // helpImageCount must be non-zero, or the modulo throws ArithmeticException.
                    // With helpImageCount 7 and tick 9 the remainder is 2, which shows
                    // helpTruth3Drawable; a remainder with no matching branch leaves the image
                    // unchanged.
                    if (tick % scanActivity.helpImageCount == 0) {
                        imageView.setImageResource(scanActivity.helpTruth1Drawable);
                    }
                    if (1 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth2Drawable);
                    }
                    if (2 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth3Drawable);
                    }

                    if (3 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth4Drawable);
                    }

                    if (4 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth5Drawable);
                    }

                    if (5 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth6Drawable);
                    }

                    if (6 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpTruth7Drawable);
                    }
                } else if (scanActivity.minwonScanType == 2) {
                    if (tick % scanActivity.helpImageCount == 0) {
                        imageView.setImageResource(scanActivity.helpVoice1Drawable);
                    }
                    if (1 == tick % scanActivity.helpImageCount) {
                        imageView.setImageResource(scanActivity.helpVoice2Drawable);
                    }
                }
            }
        });
        // Incremented on the timer thread after the UI work has been posted.
        tick++;
    }

}
