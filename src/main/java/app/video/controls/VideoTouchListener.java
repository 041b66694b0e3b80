/*
 * Sends touches to the gesture detector only in fullscreen and returns true to consume them;
 * otherwise it returns false so the view handles the touch itself.
 */
package app.video.controls;

import android.view.MotionEvent;
import android.view.View;

import oz.util.video.VideoControllerView;

public final class VideoTouchListener implements View.OnTouchListener {
    public final VideoControllerView videoView;

    public VideoTouchListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (videoView.mMediaPlayerControlListener.isFullScreen()) {
            videoView.mGestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }
}
