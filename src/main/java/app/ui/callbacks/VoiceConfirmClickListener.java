/*
 * Click handler that sends a confirm action with a fresh placeholder object to the voice dialog's
 * parent component.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceConfirmClickListener implements View.OnClickListener {

	public final OZVoiceDialog dialog;
	public VoiceConfirmClickListener(OZVoiceDialog diag) {
		this.dialog= diag;
	}
	@Override
	public void onClick(View v) {
		dialog.parent.chooseConfirmAction(new Object());
	}

}
