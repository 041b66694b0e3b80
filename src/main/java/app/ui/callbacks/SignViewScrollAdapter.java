/*
 * Adapts a sign view to the scroll view's command interface and scrolls horizontally only. Content
 * size is the scaled width and the visible window is the view width. scrollBy goes through
 * scrollTo, so both use the same clamping.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZSignView;
import oz.client.shape.ui.view.OZSignpadScrollView;

public final class SignViewScrollAdapter implements OZSignpadScrollView.ScrollCommand {
    public final OZSignView view;

    public SignViewScrollAdapter(OZSignView oZSignView) {
        this.view = oZSignView;
    }

    @Override
    public final int getContentSize() {
        return (int) this.view.getScaledSize().width();
    }

    @Override
    public final int getCurrentScroll() {
        return this.view.getScrollX();
    }

    @Override
    public final int getScrollSize() {
        return this.view.getWidth();
    }

    @Override
    public final void invalidateScroll() {
        this.view.invalidate();
    }

    @Override
    public final void scrollBy(int value) {
        this.scrollTo(this.view.getScrollX() + value);
    }

    @Override
    public final void scrollTo(int value) {
        // Clamps the target between 0 and the content width minus the view width. For example,
        // with content 1500, width 500 and a target of 1200, it scrolls to 1000; content narrower
        // than the view pins the scroll at 0.
        this.view.scrollTo(Math.max(Math.min(value, this.getContentSize() - this.view.getWidth()), 0), 0);
    }
}
