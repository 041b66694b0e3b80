/*
 * Click handler that disables the button, both clicks and enabled state, before running the
 * dialog's don't-input action, so further taps are ignored.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceDontInputClickListener implements View.OnClickListener {

	public final OZVoiceDialog dialog;
	public VoiceDontInputClickListener(OZVoiceDialog diag) {
		this.dialog= diag;
	}
	@Override
	public void onClick(View v) {
		v.setClickable(false);
		v.setEnabled(false);
		dialog.performDontInputBtnClick();
	}

}
