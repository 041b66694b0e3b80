/*
 * Runnable that only calls refitText on the given voice dialog, so the refit can be queued.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceTextRefitRunnable implements Runnable {
    public final OZVoiceDialog dialog;

    public VoiceTextRefitRunnable(final OZVoiceDialog v) {
        dialog = v;
    }

    @Override
    public final void run() {
        dialog.refitText();
    }
}
