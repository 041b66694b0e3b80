/*
 * Runnable that calls the voice recorder window's onClick, so a click action can be queued and run
 * later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICVoiceRecorderWnd;

public final class VoiceRecorderClickRunnable implements Runnable {
    public final ICVoiceRecorderWnd wnd;

    public VoiceRecorderClickRunnable(ICVoiceRecorderWnd iCVoiceRecorderWnd) {
        this.wnd = iCVoiceRecorderWnd;
    }

    @Override
    public final void run() {
        this.wnd.onClick();
    }
}
