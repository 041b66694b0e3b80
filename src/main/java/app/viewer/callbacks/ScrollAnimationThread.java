/*
 * Background loop that, while either velocity is non-zero, posts a FlingScrollRunnable to the page
 * view's handler about every intervalMs milliseconds. That runnable damps the velocities, so
 * setting them starts a fling, and setting running to false ends the loop after its current sleep.
 */
package app.viewer.callbacks;

import android.os.Handler;

import oz.main.OZPageView;

public final class ScrollAnimationThread extends Thread {
    public final OZPageView view;
    public volatile boolean running = true;
    public float velocityX = 0.0f;
    public float velocityY = 0.0f;
    public float friction = 0.846f;
    public final Object lock = new Object();
    public long intervalMs = 15;

    public ScrollAnimationThread(OZPageView ozPageView) {
        this.view = ozPageView;
    }

    @Override
    public final void run() {
        while (this.running) {
            boolean moving = false;
            if (Math.abs(this.velocityY) > 0.0f || Math.abs(this.velocityX) > 0.0f) {
                moving = true;
            }
            if (moving) {
                Handler handler = this.view.getHandler();
                if (handler != null) {
                    // Dropping anything still queued under the lock token keeps at most one step
                    // pending, and an uptime of 0 makes the new step due at once.
                    handler.removeCallbacksAndMessages(this.lock);
                    handler.postAtTime(new FlingScrollRunnable(this), this.lock, 0);
                }
            }
            try {
                Thread.sleep(this.intervalMs);
            } catch (Exception e) {
            }
        }
    }
}
