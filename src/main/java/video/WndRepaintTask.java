package video;

import oz.client.shape.ui.controller.VideoWndController;

/**
 * Posted by VideoWndControllerMedia: repaints the video component on the UI thread.
 */
public final class WndRepaintTask implements Runnable {
	public final VideoWndController controller;

	public WndRepaintTask(VideoWndController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.getWnd().repaint();
	}
}
