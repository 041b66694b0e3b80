/*
 * When run, saves the voice recording at index plus one, so a stored index of 0 calls
 * saveVoice(1).
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceSaveRunnable implements Runnable {
    public final OZVoiceDialog dialog;
    public final int index;

    public VoiceSaveRunnable(OZVoiceDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void run() {
        this.dialog.saveVoice(this.index + 1);
    }
}
