/*
 * Bridges platform Animator events to the start, end and cancel listeners held by a ViewAnimator
 * executor. Each event checks both the executor and its own listener for null, so any of them may
 * be absent. Repeat events do nothing.
 */
package app.video.controls;

import android.animation.Animator;

import oz.util.video.ViewAnimator;

public final class AnimatorEventDispatcher implements Animator.AnimatorListener {
    /**
     * Not final, so the executor can be replaced or set to null after construction, which silences
     * every later event.
     */
    public ViewAnimator.AnimatorExecutor executor;

    public AnimatorEventDispatcher(ViewAnimator.AnimatorExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (executor != null && executor.startListener != null) {
            executor.startListener.onStart();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (executor != null && executor.endListener != null) {
            executor.endListener.onEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (executor != null && executor.cancelListener != null) {
            executor.cancelListener.onCancel();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
