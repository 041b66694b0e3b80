/*
 * Wraps ObjectAnimator and AnimatorSet in a call chain. Each translationY adds an animator for the
 * view named last by putOn or andAnimate, and duration() sets only the animator added last.
 * start() plays everything collected at once and registers an AnimatorEventDispatcher that holds
 * the executor with its start, end and cancel listeners.
 */
package oz.util.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.video.controls.AnimatorEventDispatcher;
import app.video.controls.PreDrawListener;

/**
 * Slides the video controller's bars in and out: putOn(view) names the first view,
 * animate() collects property animations for it and, through andAnimate, for further views, and
 * start() plays them together.
 */
public class ViewAnimator {

    public final View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Calls the listener once the view has been measured, so its height is known.
     */
    public ViewAnimator waitForSize(Listeners.Size sizeListener) {
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, sizeListener));
        return this;
    }

    /**
     * Each call starts a new, empty executor, so no animators are shared between calls.
     */
    public AnimatorExecutor animate() {
        return new AnimatorExecutor(view);
    }

    public static class AnimatorExecutor {
        public final List<Animator> animators = new ArrayList<>();
        public View currentView;
        public Listeners.Start startListener;
        public Listeners.End endListener;
        public Listeners.Cancel cancelListener;

        public AnimatorExecutor(View view) {
            this.currentView = view;
        }

        public AnimatorExecutor translationY(float... values) {
            // The target is fixed when the animator is made, so
            // translationY(a).andAnimate(v2).translationY(b) moves the first view by a and v2 by
            // b.
            animators.add(ObjectAnimator.ofFloat(currentView, View.TRANSLATION_Y, values));
            return this;
        }

        /**
         * The duration of the animation added last.
         */
        public AnimatorExecutor duration(long duration) {
            // If no animation has been added yet this does nothing; an animator whose duration is
            // never set keeps ObjectAnimator's default.
            if (!animators.isEmpty()) {
                animators.get(animators.size() - 1).setDuration(duration);
            }
            return this;
        }

        public AnimatorExecutor andAnimate(View view) {
            this.currentView = view;
            return this;
        }

        public AnimatorExecutor onEnd(Listeners.End endListener) {
            this.endListener = endListener;
            return this;
        }

        public void start(Listeners.Start startListener) {
            // Stored before the set is built, so it is in place when the set starts.
            this.startListener = startListener;
            start();
        }

        public void start() {
            AnimatorSet set = new AnimatorSet();
            // Every collected animator starts at the same moment, with no sequencing between
            // views.
            set.playTogether(animators);
            set.addListener(new AnimatorEventDispatcher(this));
            set.start();
        }
    }

    public static class Listeners {
        public interface Size {
            void onSize(ViewAnimator viewAnimator);
        }

        public interface Start {
            void onStart();
        }

        public interface End {
            void onEnd();
        }

        public interface Cancel {
            void onCancel();
        }
    }
}
