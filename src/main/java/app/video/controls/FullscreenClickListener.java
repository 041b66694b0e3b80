/*
 * Toggles the video controller's fullscreen mode on click, calling requestAutoHide on the
 * controller before the toggle.
 */
package app.video.controls;

import android.view.View;

import oz.util.video.VideoControllerView;

public final class FullscreenClickListener implements View.OnClickListener {
    public final VideoControllerView videoView;

    public FullscreenClickListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View v) {
        videoView.requestAutoHide();
        videoView.doToggleFullscreen();
    }
}
