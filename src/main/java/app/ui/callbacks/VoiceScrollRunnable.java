package app.ui.callbacks;

import oz.client.shape.ui.ICVoiceRecorderWnd;

public final class VoiceScrollRunnable implements Runnable
{
	public VoiceScrollRunnable(ICVoiceRecorderWnd inputWnd) {this.recorderWnd = inputWnd;}//VoiceScrollRunnable()

	/** Widget to click. */
	public final ICVoiceRecorderWnd recorderWnd;

	/** Ends the ignore scroll event status on the ICVoiceRecorderWnd widget and calls its click handler. */
	@Override
	public final void run()
	{
		// Scroll events stop being ignored before the click runs, as in the other click runnables.
		this.recorderWnd.endIgnoreScrollEvent();
		this.recorderWnd.onClick();
	}//run()
}//class VoiceScrollRunnable
