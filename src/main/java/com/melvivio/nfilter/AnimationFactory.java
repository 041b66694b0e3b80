/*
 * Builds the slide animations that move a view in from, or out to, an offset of one full width
 * right and one full height down from its laid-out place. It does this through one shared instance
 * that is created on first use. Each call returns a new TranslateAnimation.
 */
package com.melvivio.nfilter;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    private static AnimationFactory instance;

    /**
     * The null check and the creation both run inside a lock on the class, so two threads that
     * call this first at the same time still get one object.
     */
    public static AnimationFactory getInstance() {
        AnimationFactory factory;
        synchronized (AnimationFactory.class) {
            if (instance == null) {
                instance = new AnimationFactory();
            }
            factory = instance;
        }
        return factory;
    }

    public Animation createSlideInAnimation() {
        // Each 1 is Animation.RELATIVE_TO_SELF, so the deltas are fractions of the view's own
        // size: the view starts offset by 1.0 width and 1.0 height and ends at offset 0. fillAfter
        // keeps that end position after the 200 ms run.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                1, 1.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    public Animation createSlideOutAnimation() {
        // The reverse path of the slide-in: from offset 0 to 1.0 width and 1.0 height, and
        // fillAfter holds the view at that shifted offset once the run ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        return translateAnimation;
    }
}
