/*
 * Handles the video controller's messages: 1 hides it, 2 refreshes seek progress and reschedules
 * itself, 3 toggles the controller view. The view is held weakly, and messages are dropped once it
 * is gone or has no player listener.
 */
package app.video.controls;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import oz.util.video.VideoControllerView;

public final class VideoMessageHandler extends Handler {
    public final WeakReference<VideoControllerView> viewRef;

    public VideoMessageHandler(VideoControllerView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(final Message msg) {
        VideoControllerView view = viewRef.get();
        if (view == null || view.mMediaPlayerControlListener == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                view.hide();
                break;
            case 2:
                int pos = view.setSeekProgress();
                if (!view.mIsDragging && view.mIsShowing && view.mMediaPlayerControlListener.isPlaying()) {
                    // The next update lands on the next whole second: at position 2300 the delay
                    // is 1000 - 300 = 700. The loop stops while dragging, when hidden or when not
                    // playing.
                    sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
                }
                break;
            case 3:
                view.toggleControllerView();
                break;
        }
    }
}
