/*
 * Record-button listener. It makes the button both unclickable and disabled before asking the
 * dialog to perform the record action, so repeated taps are ignored.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceRecordClickListener implements View.OnClickListener {
    public final OZVoiceDialog dialog;

    public VoiceRecordClickListener(final OZVoiceDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(final View view) {
        view.setClickable(false);
        view.setEnabled(false);
        dialog.performRecordBtnClick();
    }
}
