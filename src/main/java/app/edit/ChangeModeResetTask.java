/*
 * Runnable that sets the memo view's change mode back to -1 and invalidates the memo view so it
 * redraws.
 */
package app.edit;

import oz.viewer.ui.edit.ACanvasTrackerView;

public final class ChangeModeResetTask implements Runnable {
	public final ACanvasTrackerView trackerView;
	
	public ChangeModeResetTask(ACanvasTrackerView trackerView) {
		this.trackerView = trackerView;
	}
	
	@Override
	public final void run() {
		trackerView.m_memoView.setChangeMode(-1);
		trackerView.m_memoView.invalidate();
	}
}
