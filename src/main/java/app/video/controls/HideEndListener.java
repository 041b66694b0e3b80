/*
 * End callback that detaches the controller view from its anchor, cancels pending message 2
 * progress updates and marks the controller as not showing.
 */
package app.video.controls;

import oz.util.video.VideoControllerView;
import oz.util.video.ViewAnimator;

public final class HideEndListener implements ViewAnimator.Listeners.End {
    public final VideoControllerView videoView;

    public HideEndListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onEnd() {
        videoView.mAnchorView.removeView(videoView);
        videoView.mHandler.removeMessages(2);
        videoView.mIsShowing = false;
    }
}
