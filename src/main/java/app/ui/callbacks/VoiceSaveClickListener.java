/*
 * Save-button handler that disables the button before saving the voice, so repeated taps do not
 * save again.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceSaveClickListener implements View.OnClickListener {

	public final OZVoiceDialog dialog;
	public VoiceSaveClickListener(OZVoiceDialog diag) {
		this.dialog= diag;
	}
	@Override
	public void onClick(View v) {
		v.setClickable(false);
		v.setEnabled(false);
		dialog.saveVoice();
	}

}
