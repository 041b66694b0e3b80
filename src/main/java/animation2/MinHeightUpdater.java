package animation2;

import oz.util.view.animatable.AnimatableScrollView;

/**
 * Keeps the scroll view's content at least as tall as the scroll view.
 */
public final class MinHeightUpdater implements Runnable {
    public final AnimatableScrollView owner;
    public int minHeight;

    public MinHeightUpdater(AnimatableScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The content is gone once the scroll view is disposed.
        if (owner.mView != null)
            owner.mView.setMinimumHeight(minHeight);
    }
}
