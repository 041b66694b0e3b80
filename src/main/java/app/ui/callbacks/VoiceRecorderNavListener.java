/*
 * Forwards a navigation click to the voice recorder window's callPrevNextComp together with the
 * clicked view, always passing true as the second argument.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICVoiceRecorderWnd;

public final class VoiceRecorderNavListener implements View.OnClickListener {
    public final ICVoiceRecorderWnd wnd;

    public VoiceRecorderNavListener(ICVoiceRecorderWnd iCVoiceRecorderWnd) {
        this.wnd = iCVoiceRecorderWnd;
    }

    @Override
    public final void onClick(View view) {
        this.wnd.callPrevNextComp(view, true);
    }
}
