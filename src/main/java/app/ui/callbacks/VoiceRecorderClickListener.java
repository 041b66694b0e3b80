/*
 * Click handler that passes the clicked view to the recorder's previous/next call, with false as
 * the second argument.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICVoiceRecorderWnd;

public final class VoiceRecorderClickListener implements View.OnClickListener
{
	public VoiceRecorderClickListener(ICVoiceRecorderWnd wnd) {this.recorderWnd = wnd;}
	public final ICVoiceRecorderWnd recorderWnd;

	@Override
	public final void onClick(View view)
	{
		this.recorderWnd.callPrevNextComp(view, false);
	}
}
