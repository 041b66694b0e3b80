/*
 * Once sizes are known, slides the top layout down from one height above its place and the bottom
 * layout up from one height below it, each over 300 ms, with ShowStartListener run when the
 * animation starts.
 */
package app.video.controls;

import oz.util.video.VideoControllerView;
import oz.util.video.ViewAnimator;

public final class ShowSizeListener implements ViewAnimator.Listeners.Size {
    public final VideoControllerView videoView;

    public ShowSizeListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSize(ViewAnimator animator) {
        animator.animate().translationY(-videoView.mTopLayout.getHeight(), 0).duration(300).andAnimate(videoView.mBottomLayout).translationY(videoView.mBottomLayout.getHeight(), 0).duration(300).start(new ShowStartListener(this));
    }
}
