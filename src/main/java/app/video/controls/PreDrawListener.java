/*
 * One-shot pre-draw hook: once the animator's view exists, it unregisters itself and reports the
 * animator to the size listener, so sizes are known before the first animated frame.
 */
package app.video.controls;

import android.view.View;
import android.view.ViewTreeObserver;

import oz.util.video.ViewAnimator;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewAnimator animator;
    public final ViewAnimator.Listeners.Size sizeListener;

    public PreDrawListener(ViewAnimator animator, ViewAnimator.Listeners.Size sizeListener) {
        this.animator = animator;
        this.sizeListener = sizeListener;
    }

    @Override
    public final boolean onPreDraw() {
        View viewFound = animator.view;
        // Returning false cancels the current drawing pass in both cases; with a null view the
        // listener stays registered and tries again on the next pass.
        if (viewFound == null) {
            return false;
        } else {
            viewFound.getViewTreeObserver().removeOnPreDrawListener(this);
            if (sizeListener != null) {
                sizeListener.onSize(animator);
            }
            return false;
        }
    }
}
