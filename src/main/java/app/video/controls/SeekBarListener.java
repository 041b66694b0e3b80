/*
 * Connects the controller's seek bar to the media player. User drags seek the player and update
 * the time label, while touch start and stop pause and restart the progress updates driven by
 * handler message 2.
 */
package app.video.controls;

import android.widget.SeekBar;

import oz.util.video.VideoControllerView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoControllerView videoView;

    public SeekBarListener(VideoControllerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        // Changes made by code, or made with no player listener, are ignored, so setting progress
        // in code never seeks.
        if (videoView.mMediaPlayerControlListener == null || !fromuser) {
            return;
        }

        // Progress is read as thousandths of the duration, and the long cast keeps duration times
        // progress from overflowing int. Example: duration 120000 at progress 250 gives 30000.
        long newPosition = ((long) videoView.mMediaPlayerControlListener.getDuration() * progress) / 1000L;
        videoView.mMediaPlayerControlListener.seekTo((int) newPosition);
        if (videoView.mCurrentTime != null) {
            videoView.mCurrentTime.setText(videoView.stringToTime((int) newPosition));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        videoView.stopToggleControllerMsg();
        videoView.show();
        videoView.mIsDragging = true;
        // Pending updates are removed so they cannot move the bar while the user drags it.
        videoView.mHandler.removeMessages(2);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        videoView.requestAutoHide();
        videoView.mIsDragging = false;
        videoView.setSeekProgress(true);
        videoView.togglePausePlay();
        videoView.show();

        // Restarts the periodic progress update loop now that dragging has ended.
        videoView.mHandler.sendEmptyMessage(2);
    }
}
