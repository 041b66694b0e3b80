/*
 * Runnable carrying one MIC_STATE, which it applies through MicBtnManager.setMicBtnState when run,
 * so a state change can be posted to a thread.
 */
package evrinia;

import oz.viewer.ui.df.ctrl.EvriNiaCtrl.MicBtnManager;
import oz.viewer.ui.df.view.DFMicBtnView.MIC_STATE;

public final class MicBtnStateRunnable implements Runnable {
    public final MicBtnManager micBtnManager;
    public final MIC_STATE state;

    public MicBtnStateRunnable(MicBtnManager m, MIC_STATE s) {
        super();
        this.micBtnManager = m;
        this.state = s;
    }

    @Override
    public final void run() {
        this.micBtnManager.setMicBtnState(this.state);
    }
}
