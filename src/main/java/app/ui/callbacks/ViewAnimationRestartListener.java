/*
 * Animation listener that starts the same animation on the view again each time it ends, so it
 * keeps replaying. Start and repeat events do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

public final class ViewAnimationRestartListener implements Animation.AnimationListener {
    public final View view;

    public ViewAnimationRestartListener(final ImagePickerScreenView v) {
        view = v;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.startAnimation(animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
