/*
 * When the show animation starts, marks the controller as showing and sends message 2 to start the
 * progress update loop.
 */
package app.video.controls;

import oz.util.video.ViewAnimator;

public final class ShowStartListener implements ViewAnimator.Listeners.Start {
    public final ShowSizeListener owner;

    public ShowStartListener(ShowSizeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        owner.videoView.mIsShowing = true;
        owner.videoView.mHandler.sendEmptyMessage(2);
    }
}
