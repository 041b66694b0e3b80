/*
 * On click, makes the stop button unclickable and disabled before asking the dialog to stop
 * recording, so later taps on it do nothing.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceStopClickListener implements View.OnClickListener {
    public final OZVoiceDialog dialog;

    public VoiceStopClickListener(OZVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        view.setEnabled(false);
        this.dialog.performRecordStopBtnClick();
    }
}
