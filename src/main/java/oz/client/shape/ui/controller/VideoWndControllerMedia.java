/*
 * Drives a video window through its media player. A click on a window without a player view runs
 * the window's click handling and may set up the video player; once a player view exists, a click
 * toggles its on-screen controls. Start, Pause and Stop act on the window first and then refresh
 * the player controller's pause/play state and progress if that controller exists. The visibility
 * and full-screen setters change the window only when the requested value differs from the current
 * one.
 */
package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;

import video.WndRepaintTask;

/**
 * Video controller using the media player.
 *
 */
public class VideoWndControllerMedia extends VideoWndController {
	
	/**
	 * create {@link VideoWndControllerMedia}.
	 * 
	 * @param wnd
	 */
	public VideoWndControllerMedia(ICVideoPlayerWnd wnd) {
		super(wnd);
	}
	
	/**
	 * execute click.
	 */
	@Override
	public void OnClick() {
	    // With no player view yet, the click goes through first-time handling; otherwise it only
	    // toggles the on-screen controller.
	    if (getWnd().getMediaPlayerView() == null) {
	        // The flag is cleared before the click work, so a true value checked at the close
	        // branch can only come from what runs in between.
	        getWnd().setCallCloseFromOnClick(false);
            
            // Status 1 runs the native click handler; any other status only posts a repaint task
            // to the window.
            if (getWnd().isStatus(1)) {
                getWnd().nativeOnClick();
            }
            else {
                getWnd().post(new WndRepaintTask(this));
            }
            
            // Status 64 or 32 ends in a close request instead of setting up playback.
            if (getWnd().isStatus(new int[] {64, 32})) {
                getWnd().requestClose();
            }
            else {
                if (!getWnd().isCallCloseFromOnClick()) {
                    // set video component of playing component of page view.
                    if (getWnd().getPageView().getVideoPlayingComponent() != getWnd()) {
                        // Only one video component plays per page view, so any other playing
                        // component is closed before this window registers itself.
                        getWnd().getPageView().closeVideoPlayingComponent();
                        getWnd().getPageView().setVideoPlayingComponent(getWnd());
                    }

                    getWnd().initVideoPlayer();
                }
                else {
                    // Clears the flag so it does not carry over to the next click.
                    getWnd().setCallCloseFromOnClick(false);
                }
            }
	    }
	    else {
	        // ignore controller toggle when preparing
	        if (!getWnd().isMediaPrepare()) {
	            getWnd().getMediaPlayerController().requestToggleController();
	        }
	    }
		
	}
	
	@Override
	public void Pause() {
	    // pause
        getWnd().pause();
        
        // The player controller can be null, in which case only the window is paused and no button
        // or progress update happens.
        if (getWnd().getMediaPlayerController() != null) {
            // change pause-play
            getWnd().getMediaPlayerController().togglePausePlay();
            
            // request update progress
            getWnd().getMediaPlayerController().requestUpdateProgress();
        }
	}
	
	@Override
	public void Start() {
	    // start
        getWnd().start();
        
        if (getWnd().getMediaPlayerController() != null) {
            // change pause-play
	        getWnd().getMediaPlayerController().togglePausePlay();
	        
	        // request update progress
	        getWnd().getMediaPlayerController().requestUpdateProgress();
        }
	}
	
	@Override
	public void Stop() {
	    // stop
        getWnd().stop();
        
        if (getWnd().getMediaPlayerController() != null) {
            // change pause-play
	        getWnd().getMediaPlayerController().togglePausePlay();
	        
	        // request update progress
	        getWnd().getMediaPlayerController().requestUpdateProgress();
        }
	}
	
	/**
	 * controller visible
	 */
	@Override
	public void setControllerVisible(boolean isControllerVisible) {
	    // update only when changed
	    if (getWnd().isComponentControllerVisible() != isControllerVisible) {
	        // The flag is stored before initControllerVisible is called; an unchanged value skips
	        // both calls.
	        getWnd().setIsControllerVisible(isControllerVisible);
	        getWnd().initControllerVisible();
	    }
	}
	
	/**
	 * set full screen
	 * 
	 * @param isFullScreen
	 */
	@Override
	public void setFullScreen(boolean isFullScreen) {
	    // The requested value is stored first and then compared with isFullScreen(); only if they
	    // still differ is the window toggled, otherwise a pending message 2 on the video handler
	    // is removed.
	    getWnd().setIsFullScreen(isFullScreen);
	    
	    // video handler is created
        if (getWnd().getVideoHandler() != null) {
            if (getWnd().isFullScreen() != isFullScreen) {
                getWnd().toggleFullScreen();
            }
            else {
                // clear pending message
                if (getWnd().getVideoHandler().hasMessages(2)) {
                    getWnd().getVideoHandler().removeMessages(2);
                }
            }
        }
	}
}
