/*
 * Steps a zoom animation by hand on the running thread, then clears the image picker page view's
 * animation flag.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class AnimationRunnable implements Runnable {
    public final ICImagePickerWnd imagePickerWnd;
    public final ZoomAnimation animation;

    public AnimationRunnable(ICImagePickerWnd imagePickerWnd, ZoomAnimation zoomAnimation) {
        this.imagePickerWnd = imagePickerWnd;
        this.animation = zoomAnimation;
    }

    @Override
    public final void run() {
        // Eleven steps give progress values 0.0, 0.1 and so on up to 1.0, so the last call reaches
        // the end state. The 50 ms sleeps block this thread for about 550 ms.
        for (int i = 0; i < 11; i++) {
            this.animation.applyTransformation(((float) i) / 10.0f, null);
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        this.imagePickerWnd.getPageView().setNowAnimation(false);
    }
}
