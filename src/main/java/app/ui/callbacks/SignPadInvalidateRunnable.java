/*
 * When run, redraws the animation's page view, waits 100 ms on the running thread, then sets the
 * sign pad animation flag from whether the window is showing.
 */
package app.ui.callbacks;

public final class SignPadInvalidateRunnable implements Runnable {
    public final ZoomAnimation animation;

    public SignPadInvalidateRunnable(ZoomAnimation zoomAnimation) {
        this.animation = zoomAnimation;
    }

    @Override
    public final void run() {
        this.animation.pageView.invalidate();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        boolean isOpened = this.animation.wnd.isShow;
        this.animation.pageView.setSignPadAnimation(isOpened);
    }
}
