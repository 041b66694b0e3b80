/*
 * Click handler that runs the voice dialog's play action on every click; the button is never
 * disabled here.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoicePlayClickListener implements View.OnClickListener {

	public final OZVoiceDialog dialog;
	public VoicePlayClickListener(OZVoiceDialog diag) {
		this.dialog= diag;
	}
	
	@Override
	public void onClick(View v) {
		dialog.performPlayBtnClick();
	}

}
