package animation2;

import android.view.View;

import oz.util.view.animatable.AnimatableFrameLayout;
import oz.util.view.animatable.AnimatableScrollView;

/**
 * Hands the next view, the move's duration and direction to the scroll view's content and starts
 * the move.
 */
public final class NextViewSwitcher implements Runnable {
    public final AnimatableScrollView owner;
    public View nextView;
    public int moveDuration;
    public boolean nextViewReverse;

    public NextViewSwitcher(AnimatableScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnimatableFrameLayout content = owner.mView;
        if (content == null)
            return;
        owner.mCurrentDuration = moveDuration;
        content.setNextView(nextView);
        content.setMoveDuration(moveDuration);
        content.setIsNextViewReverse(nextViewReverse);
        content.doMoveNextView();
    }
}
