/*
 * Passes each callback of the animation it watches on to the overlay view's matching On... method.
 * At the end it first clears mIsAutoHiding, so OnHideAnimationEnd already sees the view as no
 * longer auto-hiding.
 */
package app.listener;

import android.view.animation.Animation;

import oz.viewer.ui.main.overlay.AutoHideAbleOZOverlayView;

public final class AutoHideAnimationListener implements Animation.AnimationListener
{
    public final AutoHideAbleOZOverlayView view;

    public AutoHideAnimationListener(AutoHideAbleOZOverlayView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.OnHideAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.mIsAutoHiding = false;
        this.view.OnHideAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        this.view.OnHideAnimationRepeat();
    }
}
