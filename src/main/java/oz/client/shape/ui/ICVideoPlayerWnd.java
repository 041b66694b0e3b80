/*
 * Embeds a video player or an animated GIF inside a page component. initVideoPlayer builds a view
 * tree holding a SurfaceView, creates a MediaPlayer, and starts async preparation. The MediaPlayer
 * and SurfaceHolder callbacks then attach the display and start playback through the current
 * VideoWndController. On each realDraw the player view is moved and resized to the component's
 * rectangle, and that rectangle is registered as the page view's clip. Full-screen toggles and
 * resizes are serialized through VideoPlayerHandler on the main looper, guarded by its lock.
 * closeInputComponentDialog saves the resume position and tears everything down.
 */
package oz.client.shape.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;

import oz.client.shape.ui.controller.VideoWndController;
import oz.client.shape.ui.controller.VideoWndControllerGIF;
import oz.client.shape.ui.controller.VideoWndControllerMedia;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.NativeInputStream;
import oz.util.gif.GifImageView;
import oz.util.gif.GifImageView.OnFrameChangeListener;
import oz.util.video.ResizeSurfaceView;
import oz.util.video.VideoControllerView;
import oz.util.video.VideoControllerView.MediaPlayerControlListener;

import app.ui.callbacks.VideoClickRunner;
import app.ui.callbacks.TransparentBackgroundRunnable;

/**
 * Acts as its own MediaPlayer listener, surface callback, GIF frame listener and control target,
 * so VideoControllerView buttons and player events all arrive at this one object.
 */
public class ICVideoPlayerWnd extends OZInputComponent implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnPreparedListener, OnVideoSizeChangedListener, SurfaceHolder.Callback, OnFrameChangeListener, MediaPlayerControlListener {
	private VideoControllerView mMediaPlayerController;
	private VideoWndController mController;
	/**
	 * Read directly by VideoPlayerHandler; exit() sets it to null, after which isPlaying,
	 * getCurrentPosition and getDuration fall back to false or 0.
	 */
	public MediaPlayer mMediaPlayer;
	private VideoPlayerHandler mVideoHandler;
	private String mSource;
	/**
	 * Copy of mSource taken when the player is built; on close, a position is kept only if this
	 * still equals mSource.
	 */
	private String mPlaySource;
	View mContentView;
	ResizeSurfaceView mVideoSurface;
	private View mLoadingView;
	/**
	 * mVideoArea is the component rectangle taken in realDraw, mSelfArea is this view's own
	 * bounds, and mSavedArea is the last clip handed to the page view.
	 */
	private Rect mVideoArea;
	private Rect mSelfArea;
	private Rect mSavedArea;
	private GifImageView mGIFView;
	private AbsoluteLayout.LayoutParams mGIFViewLayoutParams;
	private boolean mIsGIF;
	/**
	 * Surface holder from surfaceCreated, kept so onPrepared can bind it once preparation ends.
	 */
	private SurfaceHolder mLastHolder;
	int mVideoWidth;
	int mVideoHeight;
	private int mVideoBufferPercent;
	/**
	 * True from prepareAsync until onPrepared or an error; while it is set, position and duration
	 * read as 0 and the surface is not bound.
	 */
	private boolean mIsPrepare;
	private boolean mIsError;
	private boolean mIsFullScreen;
	private boolean mBackupActionbar;
	/**
	 * mBackupUI and mBackupActionbar are captured by setFullScreenMode and restored by
	 * setWindowMode.
	 */
	private int mBackupUI;
	private boolean mIsControllerVisible;
	private boolean mCallCloseFromOnClick;
	private boolean mIsComplete;
	private View mVideo;
	private String m_text = "";
	private String[] m_text_tokens;
	/**
	 * Resume position; onPrepared seeks to it when it is greater than 0.
	 */
	private int mLastPosition;
	private static final int STATUS_CALL_CLOSE_FROM_SCRIPT = 0x08000000;
	/**
	 * While false, the GIF is painted into the component canvas by realDraw and the layout
	 * messages below are never queued.
	 */
	private static boolean USE_GIFVIEW_DRAW_ANDROID = false;
	private static final int IS_NOT_GIF = 0;
	/**
	 * Runs on the main looper; mLock is shared with removeVideoPlayer so teardown never
	 * interleaves with a message being handled.
	 */
	public class VideoPlayerHandler extends Handler {
		public static final int MESSAGE_UPDATE_SIZE = 1;
		public static final int MESSAGE_TOGGLE_FULLSCREEN = 2;
		public static final int MESSAGE_UPDATE_FULLSCREEN = 3;
		public static final int MESSAGE_UPDATE_SIZE_ZERO = 4;
		public static final int MESSAGE_REQUEST_LAYOUT = 5;
		public static final int MESSAGE_REQUEST_GIF_LAYOUT = 1001;
		public final ICVideoPlayerWnd player;
		/**
		 * Set by stop(); messages already queued after that return at once without touching the
		 * player.
		 */
		private boolean mStop = false;
		Object mLock = new Object();
		
		public VideoPlayerHandler(ICVideoPlayerWnd player) {
			super(Looper.getMainLooper());
			this.player = player;
		}
		@Override
		public void handleMessage(Message msg) {
			if (mStop)
				return;
			synchronized (mLock) {
				switch (msg.what) {
				case MESSAGE_REQUEST_GIF_LAYOUT:
					player.updateGIFViewLayout();
					break;
				case MESSAGE_TOGGLE_FULLSCREEN:
					MediaPlayer mediaPlayer = player.mMediaPlayer;
					// The 220 ms retry is longer than the 200 ms delay of the pending update, so
					// the earlier toggle finishes before the next one starts.
					if (hasMessages(MESSAGE_UPDATE_FULLSCREEN)) {
						// a previous toggle is still being finished, retry later
						sendEmptyMessageDelayed(MESSAGE_TOGGLE_FULLSCREEN, 220);
					} else if (mediaPlayer != null) {
						boolean isPlaying = mediaPlayer.isPlaying();
						boolean isFullScreen = !player.isFullScreen();
						if (isPlaying) {
							mediaPlayer.pause();
						}
						// The surface is made opaque at once so the reparenting below does not
						// show a stale frame.
						player.setSurfaceColorChange(false, false);

						if (isFullScreen) {
							player.setFullScreenMode();
						} else {
							player.setWindowMode();
						}
						player.getMediaPlayerController().toggleFullScreen();

						// arg1 records whether playback was running (1) and arg2 the new
						// full-screen state; the follow-up message restarts playback only when
						// arg1 is 1.
						sendMessageDelayed(obtainMessage(MESSAGE_UPDATE_FULLSCREEN, isPlaying ? 1:0, isFullScreen ? 1:0), 200);
					}
					break;
				case MESSAGE_UPDATE_FULLSCREEN:
					MediaPlayer  mp = player.mMediaPlayer;
					if (mp != null) {
						player.updateVideoSize();
						if (msg.arg1 == 1) {
							mp.start();
							player.setSurfaceColorChange(true, false);
						}
						player.repaint();
						player.getMediaPlayerController().requestUpdateProgress();
					}
					break;
				case MESSAGE_UPDATE_SIZE:
					View content = player.mContentView;
					ResizeSurfaceView videoSurface = player.mVideoSurface;
					if (content != null && videoSurface != null) {
						// In full screen the content view sits directly under the window root, so
						// its parent's size is the screen area; in window mode the content view's
						// own size is the component area.
						if (player.isFullScreen()) {
							videoSurface.adjustSize(((View) content.getParent()).getWidth(), ((View) content.getParent()).getHeight(), player.mVideoWidth, player.mVideoHeight);
						} else {
							videoSurface.adjustSize(content.getWidth(), content.getHeight(), player.mVideoWidth, player.mVideoHeight);
						}
						player.repaint();
					}
					break;
				case MESSAGE_UPDATE_SIZE_ZERO:
					// Collapses the surface when calcVideoPlayerArea has parked the player view at
					// zero size.
					player.mVideoSurface.adjustSize(0, 0, 0, 0);
					break;
				case MESSAGE_REQUEST_LAYOUT:
					// obj is the player view passed by calcVideoPlayerArea; its layout is
					// requested here, after the draw pass that changed its parameters.
					if (msg.obj != null && msg.obj instanceof View)
						((View) msg.obj).requestLayout();
					player.updateGIFViewLayout();
					break;
				}
			}
		}
		public void stop() {
			mStop = true;
		}
	}
	public ICVideoPlayerWnd(Context context) {
		super(context, 88);
		init();
	}
	/**
	 * Starts with the media controller; setGIFImage swaps in the GIF controller the first time a
	 * GIF is set.
	 */
	private void init() {
		realDraw_paint = createPaintGraphicType();
		mVideoArea = new Rect();
		mSavedArea = new Rect();
		mSelfArea = new Rect();
		mIsGIF = false;
		mController = new VideoWndControllerMedia(this);
	}
	private native boolean nativeIsPlaying();
	private native void nativeSetIsGif();
	private native boolean nativeSetControllerVisible(boolean visible);
	// Builds the player layout: black root, content frame, centered surface frame with the video surface and a loading indicator.
	private static View getVideoView(Context context) {
		// The ids set here are the ones initVideoPlayer later finds: 585730 the content frame,
		// 585731 the controller host, 585732 the surface, 585733 the progress bar.
		RelativeLayout vv = new RelativeLayout(context);
		vv.setId(585729);
		vv.setBackgroundColor(0xff000000);
		FrameLayout frame = new FrameLayout(context);
		frame.setId(585730);
		vv.addView(frame, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		FrameLayout surface = new FrameLayout(context);
		surface.setId(585731);
		frame.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ResizeSurfaceView subsurface = new ResizeSurfaceView(context);
		subsurface.setId(585732);
		// The 250 dp height is only a starting value; adjustSize replaces it once the video size
		// is known.
		surface.addView(subsurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, OZStorage.DpToPx(context, 250f, true), Gravity.CENTER));
		ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
		pb.setId(585733);
		surface.addView(pb, new FrameLayout.LayoutParams(OZStorage.DpToPx(context, 40f, true), OZStorage.DpToPx(context, 40f, true), Gravity.CENTER));
		return vv;
	}
	/**
	 * Syncs the player view's layout with the requested rectangle and returns whether that
	 * rectangle is non-empty. If the rectangle misses this view's bounds, the player is shrunk to
	 * 0x0 at -10000,-10000, but only once. Otherwise the size and position are copied. For
	 * example, own bounds 800x600 and rect (100,50,500,350) give a 400x300 view at x=100, y=50.
	 */
	private boolean calcVideoPlayerArea(View videoView, Rect rect) {
		boolean isUpdated = false;
		if (getMediaPlayerView() != null) {
			mSelfArea.set(0, 0, getWidth(), getHeight());
			if (rect == null || mSelfArea.isEmpty() || rect.isEmpty() || !Rect.intersects(mSelfArea, rect)) {
				// not visible: shrink the player and move it off screen
				if (getMediaPlayerView().getLayoutParams().width != 0 && ((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).x != -10000) {
					getMediaPlayerView().getLayoutParams().width = 0;
					getMediaPlayerView().getLayoutParams().height = 0;
					((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).x = -10000;
					((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).y = -10000;
					isUpdated = true;
				}
			} else {
				if (videoView.getLayoutParams().width != rect.width() || videoView.getLayoutParams().height != rect.height()) {
					// The surface inside is resized 100 ms later, after the new view size has been
					// applied.
					updateVideoSize();
					videoView.getLayoutParams().width = rect.width();
					videoView.getLayoutParams().height = rect.height();
					isUpdated = true;
				}
				if (((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).x != rect.left || ((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).y != rect.top) {
					((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).x = rect.left;
					((AbsoluteLayout.LayoutParams) videoView.getLayoutParams()).y = rect.top;
					isUpdated = true;
				}
			}
		}
		// Changes are posted rather than applied here because this runs from realDraw; a zero
		// width also collapses the surface itself.
		if (isUpdated) {
			if (getMediaPlayerView().getLayoutParams().width == 0)
				getVideoHandler().sendEmptyMessage(VideoPlayerHandler.MESSAGE_UPDATE_SIZE_ZERO);
			getVideoHandler().sendMessage(getVideoHandler().obtainMessage(VideoPlayerHandler.MESSAGE_REQUEST_LAYOUT, videoView));
		}
		return !rect.isEmpty();
	}
	public void setComponentText(String text) {
		m_text = text;
		// Tokens are rebuilt from the whole text, and their order depends on the current gravity.
		m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
	}
	public View getMediaPlayerView() {
		return mVideo;
	}
	public void setMediaPlayerView(View value) {
		mVideo = value;
	}
	public VideoControllerView getMediaPlayerController() {
		return mMediaPlayerController;
	}
	public VideoPlayerHandler getVideoHandler() {
		return mVideoHandler;
	}
	private void gifClose() {
		if (mIsGIF && getGIFView() != null && mController != null) {
			mController.Close();
		}
	}
	/**
	 * Any earlier player is torn down first, so repeated calls are allowed. Returns true only when
	 * a source is set and prepareAsync has been issued without an exception.
	 */
	public boolean initVideoPlayer() {
		boolean succeedInit = false;
		this.removeVideoPlayer();
		// A fresh handler is needed because removeVideoPlayer stops and drops the old one.
		mVideoHandler = new VideoPlayerHandler(this);
		setMediaPlayerView(getVideoView(getContext()));
		// Added at zero size; the first realDraw gives it its real bounds through
		// calcVideoPlayerArea.
		this.addView(this.getMediaPlayerView(), new AbsoluteLayout.LayoutParams(
				0, 0, 0, 0));
		mVideoSurface = (ResizeSurfaceView) this.getMediaPlayerView()
				.findViewById(585732);
		setSurfaceColorChange(false, false);
		mContentView = this.getMediaPlayerView().findViewById(585730);
		mContentView.setBackgroundColor(0xff000000);
		mLoadingView = this.getMediaPlayerView().findViewById(585733);
		mLoadingView.setVisibility(View.VISIBLE);

		mVideoSurface.getHolder().addCallback(this);
		this.mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnErrorListener(this);

		// The context must be an Activity for this cast; the controller is placed in the surface
		// frame so it overlays the video.
		mMediaPlayerController = new VideoControllerView.Builder((Activity) getContext(), this)
		.withVideoSurfaceView(mVideoSurface)
		.build((FrameLayout) getMediaPlayerView().findViewById(585731));
		
		initControllerVisible();
		
		mContentView.setOnTouchListener(getMediaPlayerController());
		mVideoBufferPercent = 0;
		mPlaySource = mSource;
		setMediaPrepare(false);
		mIsError = false;
		
		// The native side may ask for the video to open directly in full screen.
		if (nativeIsFullScreen())
			setFullScreenMode();
		try {
			if (mPlaySource != null) {
				String src = mPlaySource.toLowerCase();
				if (src.startsWith("res://")) {
					String assetsFileName = mPlaySource.substring("res://".length());
					AssetFileDescriptor afd = getContext().getAssets().openFd(assetsFileName);
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				} else if(src.startsWith("file://")) {
					mMediaPlayer.setDataSource(mPlaySource.substring(7));
				} else {
					mMediaPlayer.setDataSource(mPlaySource);
				}
			mMediaPlayer.prepareAsync();
			// Marks preparation as pending until onPrepared or onError clears it.
			setMediaPrepare(true);
			succeedInit = true;
			}
		} catch (Exception e) {
			// Any failure, including a missing asset, marks the player as errored and disables the
			// controls, and initVideoPlayer returns false.
			onError();
			e.printStackTrace();
		}
		return succeedInit;
	}
	private void removeVideoPlayer() {
		// The handler is stopped before the lock is taken, so messages already queued become
		// no-ops. The content view is removed from whichever parent holds it, since in full screen
		// that is the window root.
		if (getMediaPlayerView() != null && getMediaPlayerView().getParent() != null) {
			getVideoHandler().stop();
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_UPDATE_SIZE);
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN);
			synchronized (mVideoHandler.mLock) {
				if (mContentView.getParent() != null)
					((ViewGroup) mContentView.getParent()).removeView(mContentView);
				exit();
				mVideoHandler = null;
				((ViewGroup) getMediaPlayerView().getParent()).removeView(getMediaPlayerView());
			}
		}
		// These references are cleared even when no view was attached, so later checks on them see
		// null.
		setMediaPlayerView(null);
		mVideoSurface = null;
		mContentView = null;
		mLoadingView = null;
		mMediaPlayerController = null;
		mPlaySource = null;
		mLastHolder = null;
		
		if (getPageView() != null) {
			// Drops the page clip and the full-screen registration so the page no longer reserves
			// space for this player.
			updateVideoPlayerArea(null);
			getPageView().setFullScreenComp(this, false);
		}
	}
	/**
	 * mIsError stops closeInputComponentDialog from saving a position, and clearing the prepare
	 * flag lets getters read the player again.
	 */
	private void onError() {
		nativeSetIsPlaying(false);
		setMediaPrepare(false);
		mIsError = true;
		mLoadingView.setVisibility(View.GONE);
		getMediaPlayerController().setEnabled(false);
	}
	private void setSource(String source) {
		mSource = source;
	}
	public boolean isNativePlaying() {
		return nativeIsPlaying();
	}
	@Override
	public void exit() {
		if (mMediaPlayer != null) {
			// After release the field is nulled; every caller checks it against null before use.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mVideoBufferPercent = percent;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		nativeSetIsPlaying(false);
		setSurfaceColorChange(false);
		// mIsComplete makes a later close save position 0, so the next open starts from the
		// beginning.
		mIsComplete = true;
		getMediaPlayerController().togglePausePlay();
		// In full screen the controls are forced visible on completion so the user can replay or
		// leave full screen.
		if (isFullScreen()) {
			if (!isComponentControllerVisible()) {
				nativeSetControllerVisible(true);
				setControllerVisible(true);
			}
			if (!getMediaPlayerController().isShowing())
				getMediaPlayerController().requestToggleController();
		}
		nativeOnFinish();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateVideoSize();
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("OZViewer", String.format("VideoPlayer: MediaPlayer OnError(what=%d, extra=%d)", what, extra));
		onError();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The prepare flag is cleared first so getDuration and getCurrentPosition work, and the
		// holder saved by surfaceCreated is bound, since surfaceCreated skips binding while
		// preparing.
		setMediaPrepare(false);
		mMediaPlayer.setDisplay(mLastHolder);
		mLoadingView.setVisibility(View.GONE);
		// Playback starts through the controller rather than start() directly.
		startFromScript();
		if (mLastPosition > 0)
			seekTo(mLastPosition);
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Dimensions are read back from the player; updateVideoSize then adjusts the surface 100
		// ms later.
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		updateVideoSize();
	}
	@Override
	public void start() {
		// Does nothing when already playing; the surface turns transparent after a 200 ms delay.
		if (!isPlaying()) {
			nativeSetIsPlaying(true);
			setSurfaceColorChange(true);
			mMediaPlayer.start();
			mIsComplete = false;
			nativeOnPlay();
		}
	}
	private void startFromScript() {
		mController.Start();
	}
	public void stop() {
		// Both branches rewind to 0, but the native stop event is raised only when playback was
		// running.
		if (mMediaPlayer != null && isPlaying()) {
			nativeSetIsPlaying(false);
			mMediaPlayer.seekTo(0);
			mMediaPlayer.pause();
			mIsComplete = false;
			nativeOnStop();
		} else if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(0);
			mIsComplete = false;
		}
	}
	private void stopFromScript() {
		mController.Stop();
	}
	@Override
	public void pause() {
		if (isPlaying()) {
			nativeSetIsPlaying(false);
			mMediaPlayer.pause();
			nativeOnPause();
		}
	}
	public native void nativeOnStop();
	public native void nativeOnPause();
	public native void nativeOnFinish();
	public native void nativeOnPlay();
	public native void nativeOnClick();
	public native void nativeSetIsPlaying(boolean isPlaying);
	public native boolean nativeIsFullScreen();
	public native void nativeSetLastPosition(int lastPosition);
	private void setLastPosition(int lastPosition) {
		mLastPosition = lastPosition;
	}
	private void pauseFromScript() {
		mController.Pause();
	}
	@Override
	public void toggleFullScreen() {
		// Requests are delayed 50 ms, and a second request while one is queued is dropped and
		// logged.
		if (getVideoHandler() != null) {
			if (!getVideoHandler().hasMessages(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN)) {
				getVideoHandler().sendEmptyMessageDelayed(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN, 50);
			} else {
				Log.e("OZViewer", "VideoPlayer: setFullScreen ignored because this method is already called");
			}
		}
	}
	private void setFullScreen(boolean isFullScreen) {
		mController.setFullScreen(isFullScreen);
	}
	// Moves the content view to the window root and hides system bars and action bar.
	final void setFullScreenMode() {
		// The content view is moved out of the component and added to the window root at full
		// size.
		if (mContentView != null) {
			View rootView = mContentView.getRootView();
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
			// Media-overlay z-order keeps the surface drawn above the rest of the window while in
			// full screen.
			mVideoSurface.setZOrderMediaOverlay(true);
			View decor = ((Activity) getContext()).getWindow().getDecorView();
			// The previous system UI flags are saved here and reapplied by setWindowMode.
			mBackupUI = decor.getSystemUiVisibility();
		    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		    ActionBar abar = ((Activity) getContext()).getActionBar();
	    	if (abar != null) {
	    		mBackupActionbar = abar.isShowing();
	    		abar.hide();
	    	} else {
	    		mBackupActionbar = false;
	    	}
	    	((ViewGroup)rootView).addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    	getPageView().setFullScreenComp(this, true);
		}
	}
	// Puts the content view back into the player view and restores system UI and action bar.
	final void setWindowMode() {
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		mVideoSurface.setZOrderMediaOverlay(false);
		((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(mBackupUI);
		ActionBar abar = ((Activity) getContext()).getActionBar();
    	// The action bar is shown again only if it was showing before full screen began.
    	if (abar != null && mBackupActionbar)
    		abar.show();
    	((ViewGroup)getMediaPlayerView()).addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	getPageView().setFullScreenComp(this, false);
	}
	public void requestClose() {
		closeInputComponentDialog();
	}
	@Override
	public boolean isComplete() {
		return mIsComplete;
	}
	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}
	public boolean isMediaPrepare() {
		return mIsPrepare;
	}
	public void setMediaPrepare(boolean isPrepare) {
		mIsPrepare = isPrepare;
	}
	@Override
	public int getBufferPercentage() {
		if (mMediaPlayer != null)
			return mVideoBufferPercent;
		return 0;
	}
	@Override
	public int getCurrentPosition() {
		// Returns 0 while preparation is pending or after the player is released.
		if (mMediaPlayer != null && !isMediaPrepare()) {
			return mMediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}
	@Override
	public int getDuration() {
		if (mMediaPlayer != null && !isMediaPrepare()) {
			return mMediaPlayer.getDuration();
		} else {
			return 0;
		}
	}
	@Override
	public void seekTo(int pos) {
		if (mMediaPlayer != null)
			mMediaPlayer.seekTo(pos);
	}
	public boolean isControllerVisible() {
		return mIsControllerVisible;
	}
	public void setIsControllerVisible(boolean isControllerVisible) {
		mIsControllerVisible = isControllerVisible;
	}
	private void setControllerVisible(boolean visible) {
		mController.setControllerVisible(visible);
	}
	public boolean isComponentControllerVisible() {
		return isControllerVisible();
	}
	public void initControllerVisible() {
		if (getMediaPlayerController() != null) {
			// Hides a showing controller when the component says its controls are off, then sets
			// it GONE or VISIBLE to match.
			if (!isComponentControllerVisible() && getMediaPlayerController().isShowing()) {
				getMediaPlayerController().requestToggleController();
			}
			getMediaPlayerController().setVisibility(isComponentControllerVisible() ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	public boolean isFullScreen() {
		// Derived from where the content view is parented, not from mIsFullScreen: true once it
		// has moved out of the player view.
		return (getMediaPlayerView() != null && mContentView != null && getMediaPlayerView() != mContentView.getParent());
	}
	public void setIsFullScreen(boolean isFullScreen) {
		mIsFullScreen = isFullScreen;
	}
	final void updateVideoSize() {
		if (getVideoHandler() != null) {
			// Debounced: repeated calls within 100 ms collapse into a single resize message.
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_UPDATE_SIZE);
			getVideoHandler().sendEmptyMessageDelayed(VideoPlayerHandler.MESSAGE_UPDATE_SIZE, 100);
		}
	}
	/**
	 * Passes the page view a new clip only when the area differs from the current one. An area
	 * that misses this view's bounds (mSelfArea, set in calcVideoPlayerArea) gives a null clip,
	 * and a null area clears an existing clip.
	 */
	private void updateVideoPlayerArea(Rect area) {
		if (getPageView() != null) {
			Rect currentArea = getPageView().getCompClip(this);
			boolean isUpdated = false;
			boolean hasArea = false;
			if (currentArea == null && area != null || currentArea != null && area != null && !currentArea.equals(area)) {
				mSavedArea.set(area);
				if (mSelfArea.isEmpty() || mSavedArea.isEmpty() || !Rect.intersects(mSelfArea, mSavedArea)) {
				} else {
					hasArea = true;
				}
				isUpdated = true;
			} else if (currentArea != null && area == null) {
				getPageView().setCompClip(this, null);
				isUpdated = true;
			}
			if (isUpdated)
				getPageView().setCompClip(this, hasArea ? mSavedArea : null);
		}
	}
	@Override
    public void OnFrameChange() {
		// Each new GIF frame invalidates the page view so realDraw paints it.
		OZPageView pageView = getPageView();
		if (pageView != null)
			pageView.invalidate();
    }
	@Override
	public void closeInputComponentDialog() {
		int position = 0;
		setCallCloseFromOnClick(true);
		// A position is kept only when preparation finished without error, playback had not
		// completed and the source is unchanged; otherwise 0 is stored, so the next open starts
		// over.
		if (!isMediaPrepare() && !mIsError) {
			if (!isComplete() && mPlaySource != null && mPlaySource.equals(mSource)) {
				position = getCurrentPosition();
			}
			setLastPosition(position);
			nativeSetLastPosition(position);
		}
		if (getPageView().getVideoPlayingComponent() == this) {
			getPageView().setVideoPlayingComponent(null);
		}
		removeVideoPlayer();
		nativeSetIsPlaying(false);
		// Flushing input controls closes with no delay; otherwise the close waits 50 ms.
		if (IsFlushInputControls())
			_closeDelay = 0;
		else
			_closeDelay = 50;
		setStatus(0);
		onCloseInputComponent(true);
		clearHighlightRect();
	}
	@Override
	public void Open() {
		super.Open();
		// With the soft keyboard open, it is dismissed first and the click runs 200 ms later
		// through VideoClickRunner.
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new VideoClickRunner(this), 200);
		} else {
			onClick();
		}
	}
	public void onClick() {
		updateHighlightRect();
		// The current controller decides what a click does, video or GIF.
		mController.OnClick();
	}
	@Override
	public void realDraw(Canvas canvas, float left, float top, float right,
			float bottom, float scale, int offset, Typeface font) {
		// GIF mode paints the GIF view into the component rectangle on this canvas. Video mode
		// draws the button face and then moves the native player view over the same rectangle.
		if (mIsGIF) {
			GifImageView giv = getGIFView();
			if (giv != null) {
				synchronized (giv) {
					// Passing false only lays out the GIF view and never changes its visibility.
					updateGIFViewLayout(false);
					if (giv.getAlpha() > 0f) {
						canvas.save();
						canvas.clipRect(left, top, right, bottom);
						canvas.translate(left, top);
						giv.draw(canvas);
						canvas.restore();
					}
				}
			}
		} else {
			if (!isInputRender()) {
				drawButton(this, canvas, left, top, right, bottom, scale, offset, font,
						realDraw_paint, this.isComponentTransparent(), false,
						m_text_tokens, getComponentTextColor(), isTextBold(), getComponentGravity());
			} else {
				setComponentBounds(left, top, right, bottom, scale);
			}
			
			boolean isShow = false;
			// In full screen the player is not inside the page, so it keeps its layout and the
			// clip is cleared.
			if (getMediaPlayerView() != null && !isFullScreen()) {
				mVideoArea.set((int) m_left, (int) m_top, (int) m_right,
						(int) m_bottom);
				if (calcVideoPlayerArea(getMediaPlayerView(), mVideoArea)) {
					isShow = true;
				}
			}
			if (isShow)
				updateVideoPlayerArea(mVideoArea);
			else
				updateVideoPlayerArea(null);
		}
		if (isHighlightMode() && !_isDispose) {
			drawHighlightRect(canvas, left, top, right, bottom, scale, offset, font);
		}
	}
	@Override
	public void setComponentBounds(float left, float top, float right,
			float bottom, float scale) {
		super.setComponentBounds(left, top, right, bottom, scale);
		// With the flag set, each bounds change also relays out the GIF child view.
		if (USE_GIFVIEW_DRAW_ANDROID) {
			requestUpdateGIFViewLayout();
		}
	}
	@Override
	public boolean isPrepare() {
		return isMediaPrepare();
	}
	@Override
	public boolean isFindable() {
		return !mIsGIF;
	}
	public boolean isCallCloseFromOnClick() {
		return mCallCloseFromOnClick;
	}
	public void setCallCloseFromOnClick(boolean isCallCloseFromOnClick) {
		mCallCloseFromOnClick = isCallCloseFromOnClick;
	}
	public void setComponentGravity(int gravity, boolean isEform) {
		boolean isReserveOld = isReverseTextToken(getComponentGravity());
		boolean isReserveNew;
		setComponentTextGravity(gravity);
		isReserveNew = isReverseTextToken(getComponentGravity());
		// Tokens are rebuilt only when the new gravity changes whether their order is reversed.
		if (isReserveOld != isReserveNew)
			m_text_tokens = getTextToken(m_text, isReserveNew);
		this.setIsEform(isEform);
	}
	public void setIsGif() {
		nativeSetIsGif();
	}
	public GifImageView getGIFView() {
		return mGIFView;
	}
	public void setGIFView(GifImageView gIFView) {
		mGIFView = gIFView;
	}
	/**
	 * The first call creates a hidden GIF view with its own layout params and swaps in the GIF
	 * controller; later calls only clear the old drawable. Returns the frame count, and a black
	 * background is set when it is 0.
	 */
	private int setGIFImage(NativeInputStream in) {
		mIsGIF = true;
		int frameCount = 0;
		
		if (getGIFView() == null) {
			mController = new VideoWndControllerGIF(this);
			setGIFView(new GifImageView(getContext()));
			getGIFView().setOnFrameChangeListener(this);
			getGIFView().setVisibility(View.GONE);
			mGIFViewLayoutParams = new AbsoluteLayout.LayoutParams(0,0,0,0);
			addView(getGIFView(), mGIFViewLayoutParams);
		} else {
			getGIFView().setImageDrawable(null);
		}
		
		byte[] values = null;
		if (in != null) {
			try {
				// The buffer is sized from available() and filled with a single read; if nothing
				// is available, an empty array is passed on.
				int available = in.available();
				if (available > 0) {
					values = new byte[available];
					in.read(values);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (values == null) {
			values = new byte[0];
		}

		getGIFView().setBytes(values);
		mController.Start();
		
		if (USE_GIFVIEW_DRAW_ANDROID) {
			requestUpdateGIFViewLayout();
		}
		
		if (getGIFView().getDecoder() != null)
			frameCount = getGIFView().getFrameCount();
		if (frameCount <= 0) {
			getGIFView().setBackgroundColor(0xff000000);
		}
		return frameCount;
	}
	private void requestUpdateGIFViewLayout() {
		if (USE_GIFVIEW_DRAW_ANDROID && getGIFView() != null) {
			if (getVideoHandler() == null) {
				mVideoHandler = new VideoPlayerHandler(this);
			}
			// Any pending GIF layout message is replaced, so only one is queued at a time.
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_REQUEST_GIF_LAYOUT);
			getVideoHandler().sendEmptyMessage(VideoPlayerHandler.MESSAGE_REQUEST_GIF_LAYOUT);
		}
	}
	final void updateGIFViewLayout() {
		updateGIFViewLayout(true);
	}
	/**
	 * Copies the component rectangle into the GIF layout params when it overlaps this view, and
	 * returns whether it did. Note that intersect also trims mSelfArea to the overlap.
	 */
	private boolean updateGIFViewLayout(boolean isForceVisibleCheck) {
		boolean isLayouted = false;
		if (getGIFView() != null) {
			if (getVideoHandler() == null) {
				mVideoHandler = new VideoPlayerHandler(this);
			}
			RectF compRect = getCompRect();
			mSelfArea.set(0, 0, getWidth(), getHeight());
			int curVisibility = getGIFView().getVisibility();
			if (!compRect.isEmpty() && mSelfArea.intersect((int) compRect.left, (int) compRect.top, 
					(int) compRect.right, (int) compRect.bottom)) {
				isLayouted = true;
				mGIFViewLayoutParams.x = (int) compRect.left;
				mGIFViewLayoutParams.y = (int) compRect.top;
				mGIFViewLayoutParams.width = (int) compRect.width();
				mGIFViewLayoutParams.height = (int) compRect.height();
			}
			// With the flag set, the GIF view toggles between GONE and INVISIBLE as it enters or
			// leaves the visible area, and is otherwise only relaid out.
			if (USE_GIFVIEW_DRAW_ANDROID && isForceVisibleCheck) {
				if (isLayouted && curVisibility == View.GONE) {
        			getGIFView().setVisibility(View.INVISIBLE);
				} else if (!isLayouted && curVisibility == View.INVISIBLE) {
					getGIFView().setVisibility(View.GONE);
				} else if (isLayouted) {
					getGIFView().requestLayout();
				}
			} else if (isLayouted) {
				// With the flag off, the GIF view is laid out directly at the component size so
				// its draw in realDraw has real dimensions.
				getGIFView().layout(0, 0, (int) compRect.width(), (int) compRect.height());
			}
		}
		return isLayouted;
	}
	private void setSurfaceColorChange(boolean isTransparent) {
		setSurfaceColorChange(isTransparent, true);
	}
	/**
	 * Used with delay true when playback starts or ends, and false when reparenting for full
	 * screen needs an immediate change.
	 */
	final void setSurfaceColorChange(boolean isTransparent, boolean delay) {
		TransparentBackgroundRunnable tb = new TransparentBackgroundRunnable(mVideoSurface, isTransparent);
		if (delay)
			postDelayed(tb, 200);
		else
			tb.run();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mMediaPlayer != null) {
				// The holder is always remembered but bound only when no preparation is pending;
				// onPrepared binds it otherwise.
				mLastHolder = holder;
				if (!isMediaPrepare()) {
					mMediaPlayer.setDisplay(mLastHolder);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The display is detached only when no preparation is pending, matching the binding rule
		// in surfaceCreated.
		mLastHolder = null;
		if (!isMediaPrepare()) {
			mMediaPlayer.setDisplay(mLastHolder);
		}
	}
}
