/*
 * Toggles play and pause on click, calling requestAutoHide before the toggle and show after it, so
 * the controls are displayed again.
 */
package app.video.controls;

import android.view.View;

import oz.util.video.VideoControllerView;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final VideoControllerView videoView;

    public PlayPauseClickListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View v) {
        videoView.requestAutoHide();
        videoView.doPauseResume();
        videoView.show();
    }
}
