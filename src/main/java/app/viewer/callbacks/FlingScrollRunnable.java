/*
 * Performs one fling step on the page view's handler for ScrollAnimationThread: it moves the page
 * view, damps both velocities by the shared friction factor, and ends the fling once the view's
 * decelerator reports it has stopped moving.
 */
package app.viewer.callbacks;

public final class FlingScrollRunnable implements Runnable {
    public final ScrollAnimationThread host;

    public FlingScrollRunnable(ScrollAnimationThread scrollAnimationThread) {
        this.host = scrollAnimationThread;
    }

    @Override
    public final void run() {
        boolean shouldScroll = false;
        if (!this.host.view.isIgnoreScrollEvent() && (Math.abs(this.host.velocityY) > 0.0f || Math.abs(this.host.velocityX) > 0.0f)) {
            shouldScroll = true;
        }
        if (shouldScroll) {
            this.host.view.updatePosition();
            // At friction 0.846 a velocity of 100 becomes 84.6, then about 71.6, shrinking by the
            // same factor each step.
            this.host.velocityY *= this.host.friction;
            this.host.velocityX = (float) (((double) this.host.velocityX) * ((double) this.host.friction));
            if (!this.host.view.mVelocityDecelerator.isMoving()) {
                this.host.velocityY = 0.0f;
                this.host.velocityX = 0.0f;
            }
            if (this.host.velocityY == 0.0f && this.host.velocityX == 0.0d) {
                this.host.view.isFling = false;
                this.host.view.onEndScroll();
            }
            this.host.view.Animation();
        }
    }
}
