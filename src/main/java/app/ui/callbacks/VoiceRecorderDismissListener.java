/*
 * Tears down the voice dialog on dismissal. It stops the voice, clears the temp file and drops the
 * dialog reference. Unless the recorder is read-only, it then sends the Base64-encoded data to the
 * native side, before clearing focus and closing the input dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICVoiceRecorderWnd;

public final class VoiceRecorderDismissListener implements DialogInterface.OnDismissListener
{
	public VoiceRecorderDismissListener(ICVoiceRecorderWnd wnd) {this.recorderWnd = wnd;}
	public final ICVoiceRecorderWnd recorderWnd;

	@Override
	public final void onDismiss(DialogInterface d)
	{
		ICVoiceRecorderWnd _this = this.recorderWnd;
		_this.m_isClicked = false;
		this.recorderWnd.voice_dialog.stopVoice();
		this.recorderWnd.voice_dialog.clearTempFile();
		this.recorderWnd.voice_dialog = null;
		this.recorderWnd.setIgnoreUpdateValue(false);
		if (!this.recorderWnd.isReadOnly)
		{
			String data = this.recorderWnd.Base64Encode(this.recorderWnd.m_data);
			this.recorderWnd.nativeOnVoiceRecorderData(data);
		}
		this.recorderWnd.nativeOnFocus(false);
		this.recorderWnd.closeInputComponentDialog();
	}//onDismiss()
}//class VoiceRecorderDismissListener
