/*
 * Builds its controls in code and adds itself to the anchor view on show(). Taps on the surface
 * view reach a gesture detector, and a single tap posts a toggle message, so showing and hiding go
 * through the handler instead of running inside the touch event. The player is reached only
 * through MediaPlayerControlListener, which each update queries for position, duration, buffering
 * and play state. mIsShowing and mIsDragging are public state that show(), hide(),
 * toggleControllerView() and setSeekProgress() read.
 */
package oz.util.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.video.controls.ExitClickListener;
import app.video.controls.FullscreenClickListener;
import app.video.controls.HideEndListener;
import app.video.controls.PlayPauseClickListener;
import app.video.controls.SeekBarListener;
import app.video.controls.ShowSizeListener;
import app.video.controls.VideoMessageHandler;
import app.video.controls.VideoTouchListener;

/**
 * The video player's controls over its anchor: a top bar with the exit button and a bottom bar
 * with play/pause, the elapsed time, the seek bar, the length and the full-screen button. Both
 * bars slide in on show() and out on hide(); the handler hides them (1), updates the progress
 * every second while playing (2) and toggles them (3).
 */
public class VideoControllerView extends FrameLayout implements View.OnTouchListener {

    /**
     * Each request method removes any pending message with its code before posting, so a burst of
     * calls leaves one queued message of that code.
     */
    public static final int MSG_HIDE = 1;
    public static final int MSG_SHOW_PROGRESS = 2;
    public static final int MSG_TOGGLE = 3;
    /**
     * Delay in ms from requestAutoHide until MSG_HIDE is delivered.
     */
    private static final int AUTO_HIDE_TIMEOUT = 3000;

    public MediaPlayerControlListener mMediaPlayerControlListener;
    public ViewGroup mAnchorView;
    public SurfaceView mSurfaceView;
    public Handler mHandler = new VideoMessageHandler(this);
    /**
     * This class never assigns either flag and only reads them: mIsShowing in show(), hide() and
     * toggleControllerView(), and mIsDragging in setSeekProgress().
     */
    public boolean mIsShowing;
    public boolean mIsDragging;
    public GestureDetector mGestureDetector;

    public View mTopLayout;
    public View mBottomLayout;
    public TextView mCurrentTime;
    public TextView mEndTime;
    public SeekBar mSeekBar;
    public ImageButton mPauseButton;
    public ImageButton mFullscreenButton;
    public ImageButton mExitButton;

    /**
     * doPauseResume, doToggleFullscreen and toggleFullScreen call this without a null check, so
     * the listener must be set before any of them runs.
     */
    public interface MediaPlayerControlListener {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int position);
        boolean isPlaying();
        boolean isComplete();
        boolean isPrepare();
        int getBufferPercentage();
        boolean isFullScreen();
        void toggleFullScreen();
        void exit();
    }

    /**
     * build() passes the builder itself to the constructor, which copies the activity, the
     * listener and the surface view out of it.
     */
    public static class Builder {
        private final Activity context;
        private final MediaPlayerControlListener listener;
        private SurfaceView surfaceView;

        public Builder(Activity context, MediaPlayerControlListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Optional; without a surface view no touch listener is installed on the video.
         */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public VideoControllerView build(ViewGroup anchorView) {
            return new VideoControllerView(this, anchorView);
        }
    }

    /**
     * The fields are copied before makeControllerView(), because its final togglePausePlay() reads
     * the listener.
     */
    public VideoControllerView(Builder builder, ViewGroup anchorView) {
        super(builder.context);
        mMediaPlayerControlListener = builder.listener;
        mSurfaceView = builder.surfaceView;
        mAnchorView = anchorView;
        // A single tap posts a message rather than toggling at once, so the change happens on a
        // later turn of the handler.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                requestToggleController();
                return true;
            }
        });
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(new VideoTouchListener(this));
        }
        makeControllerView();
    }

    /**
     * Both bars are half-transparent black. The top bar aligns the exit button to the right, and
     * in the bottom bar the seek bar takes all width left over, through weight 1 with zero width.
     */
    private void makeControllerView() {
        LinearLayout top = new LinearLayout(getContext());
        top.setBackgroundColor(0x80000000);
        top.setGravity(Gravity.RIGHT);
        mExitButton = new ImageButton(getContext());
        mExitButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mExitButton.setBackgroundColor(Color.TRANSPARENT);
        mExitButton.setOnClickListener(new ExitClickListener(this));
        top.addView(mExitButton);
        mTopLayout = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setBackgroundColor(0x80000000);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mPauseButton = new ImageButton(getContext());
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        bottom.addView(mPauseButton);
        mCurrentTime = new TextView(getContext());
        mCurrentTime.setTextColor(Color.WHITE);
        bottom.addView(mCurrentTime);
        mSeekBar = new SeekBar(getContext());
        // The bar runs from 0 to 1000. setSeekProgress scales the position to this range, and the
        // buffer percentage times 10 also fits it.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        bottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEndTime = new TextView(getContext());
        mEndTime.setTextColor(Color.WHITE);
        bottom.addView(mEndTime);
        mFullscreenButton = new ImageButton(getContext());
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        mFullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        bottom.addView(mFullscreenButton);
        mBottomLayout = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Sets the first play or pause icon, so it needs mPauseButton created above.
        togglePausePlay();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void show() {
        // The view is added only when it is not attached yet. The slide-in waits for the top bar's
        // measured size, because its height is not known before layout.
        if (!mIsShowing && mAnchorView != null && getParent() == null) {
            mAnchorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ViewAnimator.putOn(mTopLayout).waitForSize(new ShowSizeListener(this));
        }
        // Runs even when already showing, so a repeated show() refreshes the times, the bar and
        // the icon.
        setSeekProgress();
        togglePausePlay();
    }

    public void hide() {
        if (mAnchorView == null || !mIsShowing) {
            return;
        }
        // Drops a queued auto-hide so it does not fire while this slide-out runs. The top bar
        // moves up by its height and the bottom bar down by its height, both over 300 ms at once.
        mHandler.removeMessages(MSG_HIDE);
        ViewAnimator.putOn(mTopLayout).animate().translationY(-mTopLayout.getHeight()).duration(300)
                .andAnimate(mBottomLayout).translationY(mBottomLayout.getHeight()).duration(300)
                .onEnd(new HideEndListener(this)).start();
    }

    public void toggleControllerView() {
        if (mIsShowing) {
            hide();
        } else {
            // Showing also schedules an auto-hide, which requestAutoHide skips while paused.
            show();
            requestAutoHide();
        }
    }

    public void requestToggleController() {
        mHandler.removeMessages(MSG_TOGGLE);
        mHandler.sendEmptyMessage(MSG_TOGGLE);
    }

    /**
     * Hides the controls after a while without use, unless paused.
     */
    public void requestAutoHide() {
        // Removing first restarts the countdown on each call, e.g. a call 2.5 s after the last one
        // moves the hide to 5.5 s after that first call.
        mHandler.removeMessages(MSG_HIDE);
        if (mMediaPlayerControlListener != null && mMediaPlayerControlListener.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_TIMEOUT);
        }
    }

    /**
     * Pending hide and toggle messages are cancelled, but a queued MSG_SHOW_PROGRESS stays.
     */
    public void stopToggleControllerMsg() {
        mHandler.removeMessages(MSG_HIDE);
        mHandler.removeMessages(MSG_TOGGLE);
    }

    public void requestUpdateProgress() {
        mHandler.removeMessages(MSG_SHOW_PROGRESS);
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    public int setSeekProgress() {
        return setSeekProgress(false);
    }

    /**
     * Shows the player's position on the seek bar and in the time labels; while the user drags
     * the bar only a forced update does. Returns the position in ms.
     */
    public int setSeekProgress(boolean force) {
        // The 0 returned here means nothing was updated, not position 0.
        if (mMediaPlayerControlListener == null || (mIsDragging && !force)) {
            return 0;
        }
        int position = mMediaPlayerControlListener.getCurrentPosition();
        int duration = mMediaPlayerControlListener.getDuration();
        // An unknown or zero duration skips the bar, which avoids dividing by zero. Example:
        // position 30000 of 120000 gives 1000*30000/120000 = 250. The long product keeps
        // 1000*position from overflowing an int past about 35 minutes.
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        // A buffer of 45% gives 450 on the 0 to 1000 scale.
        mSeekBar.setSecondaryProgress(mMediaPlayerControlListener.getBufferPercentage() * 10);
        mEndTime.setText(stringToTime(duration));
        mCurrentTime.setText(stringToTime(position));
        return position;
    }

    /**
     * 65000 ms gives "01:05", 3725000 ms gives "1:02:05".
     */
    public String stringToTime(int timeMs) {
        // Integer division drops the milliseconds, so 65999 also shows 01:05. Hours are not
        // wrapped: 90000000 gives 25:00:00.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void togglePausePlay() {
        // Without a listener the player counts as paused, so the play icon is shown.
        boolean playing = mMediaPlayerControlListener != null && mMediaPlayerControlListener.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Acts on the state before the call, then sets the icon from the state after it.
     */
    public void doPauseResume() {
        if (mMediaPlayerControlListener.isPlaying()) {
            mMediaPlayerControlListener.pause();
        } else {
            mMediaPlayerControlListener.start();
        }
        togglePausePlay();
    }

    public void doToggleFullscreen() {
        mMediaPlayerControlListener.toggleFullScreen();
    }

    /**
     * Called once the player has changed between window and full screen.
     */
    public void toggleFullScreen() {
        // The revert icon shows in full screen and the zoom icon otherwise.
        mFullscreenButton.setImageResource(mMediaPlayerControlListener.isFullScreen()
                ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_zoom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The exit button is not included, so it stays usable while the other controls are
        // disabled.
        mPauseButton.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
        mFullscreenButton.setEnabled(enabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is consumed, so the detector gets the whole gesture, including the up event
        // that completes a single tap.
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
