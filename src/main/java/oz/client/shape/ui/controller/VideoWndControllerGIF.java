package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;
import oz.util.gif.GifImageView;

/**
 * Video controller for a GIF image: the GIF is drawn on the page, so playing is animating its
 * frames; it has no controls and no full screen.
 */
public class VideoWndControllerGIF extends VideoWndController {

	public VideoWndControllerGIF(ICVideoPlayerWnd wnd) {
		super(wnd);
	}

	/**
	 * A click plays a stopped GIF and pauses a playing one.
	 */
	@Override
	public void OnClick() {
		GifImageView view = getWnd().getGIFView();
		if (view != null && view.isAnimating()) {
			Pause();
		} else {
			Start();
		}
	}

	@Override
	public void Pause() {
		GifImageView view = getWnd().getGIFView();
		if (view != null && view.isAnimating()) {
			view.stopAnimation();
			getWnd().nativeSetIsPlaying(false);
			getWnd().nativeOnPause();
		}
	}

	@Override
	public void Start() {
		GifImageView view = getWnd().getGIFView();
		if (view != null && !view.isAnimating()) {
			view.startAnimation();
			if (view.isAnimating()) {
				getWnd().nativeSetIsPlaying(true);
				getWnd().nativeOnPlay();
			}
		}
	}

	/**
	 * Stops and goes back to the first frame.
	 */
	@Override
	public void Stop() {
		GifImageView view = getWnd().getGIFView();
		if (view != null) {
			boolean wasPlaying = view.isAnimating();
			view.stopAnimation();
			view.gotoFrame(0);
			if (wasPlaying) {
				getWnd().nativeSetIsPlaying(false);
				getWnd().nativeOnStop();
			}
		}
	}

	@Override
	public void Close() {
		Stop();
	}

	@Override
	public void setControllerVisible(boolean isControllerVisible) {
		getWnd().setIsControllerVisible(isControllerVisible);
	}

	@Override
	public void setFullScreen(boolean isFullScreen) {
		getWnd().setIsFullScreen(isFullScreen);
	}
}
