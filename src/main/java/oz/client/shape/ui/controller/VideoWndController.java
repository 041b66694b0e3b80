package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;

/**
 * What the video player component does on a click and on the script's play, pause, stop, close,
 * controller and full-screen requests: VideoWndControllerMedia for a video,
 * VideoWndControllerGIF for a GIF image.
 */
public abstract class VideoWndController {
	private final ICVideoPlayerWnd mWnd;

	public VideoWndController(ICVideoPlayerWnd wnd) {
		mWnd = wnd;
	}

	public ICVideoPlayerWnd getWnd() {
		return mWnd;
	}

	public abstract void OnClick();

	public abstract void Pause();

	public abstract void Start();

	public abstract void Stop();

	/**
	 * Nothing to release for a video: closing the component removes its player.
	 */
	public void Close() {
	}

	public abstract void setControllerVisible(boolean isControllerVisible);

	public abstract void setFullScreen(boolean isFullScreen);
}
