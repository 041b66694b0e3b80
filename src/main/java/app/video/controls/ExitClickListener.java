/*
 * Click listener that forwards a click to exit() on the video controller's media player control
 * listener.
 */
package app.video.controls;

import android.view.View;

import oz.util.video.VideoControllerView;

public final class ExitClickListener implements View.OnClickListener {
    public final VideoControllerView videoView;

    public ExitClickListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View v) {
        videoView.mMediaPlayerControlListener.exit();
    }
}
