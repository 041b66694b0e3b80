package animation2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.util.view.animatable.AnimatableFrameLayout;

/**
 * One move from the old view to the new one. The first run (state 0) adds the new view below the
 * old one, reports the start and scrolls the content up by the old view's height over the duration
 * (a reverse move, or one without an old view, does not scroll). The next run (state 1), posted
 * when the scroll ends or the duration has passed, lets the layout finish the move: the old view
 * goes, the new one keeps its own layout params, and the listeners hear of it.
 */
public final class MoveAnimationJob implements Runnable {
    public final AnimatableFrameLayout layout;
    public View oldView;
    public View newView;
    public int duration;
    public boolean reverse;
    public boolean finished;
    public int state;
    public ViewGroup.LayoutParams savedLayoutParams;

    public MoveAnimationJob(AnimatableFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        synchronized (layout.getMoveJobLock()) {
            // A job that was replaced or has ended does nothing.
            if (finished || layout.mCurrentJob != this)
                return;
            if (state == 0) {
                start();
                return;
            }
        }
        layout.clearMove();
        layout.moveToZero();
    }

    private void start() {
        int offset = oldView != null && !reverse ? oldView.getHeight() : 0;
        if (newView != null) {
            savedLayoutParams = newView.getLayoutParams() != null ? newView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = offset;
            if (newView.getParent() == null)
                layout.addView(newView, params);
            else
                newView.setLayoutParams(params);
        }
        state = 1;
        if (layout.getMoveListener() != null)
            layout.getMoveListener().OnStartMove(layout, newView, oldView, reverse);
        if (offset > 0 && duration > 0) {
            layout.setMoving(true);
            layout.getScroller().startScroll(0, 0, 0, offset, duration);
            layout._postInvalidateOnAnimation();
        }
        // Finishes after the duration even when no frame is drawn to end the scroll.
        layout.postDelayed(this, Math.max(duration, 0));
    }
}
