/*
 * Refits the voice dialog's text. When the index given to the constructor is positive, it also
 * makes one child fill its parent's width and become visible.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceDialogRefitRunnable implements Runnable {
    public final OZVoiceDialog voiceDialog;
    public final int index;

    public VoiceDialogRefitRunnable(OZVoiceDialog voiceDialog, int index) {
        this.voiceDialog = voiceDialog;
        this.index = index;
    }

    @Override
    public void run() {
        voiceDialog.refitText();
        // The positive check reads this runnable's index, but the child is looked up by
        // voiceDialog.index. A width of -1 is LayoutParams.MATCH_PARENT.
        if (index > 0) {
            voiceDialog.getChildAt(voiceDialog.index).getLayoutParams().width = -1;
            voiceDialog.getChildAt(voiceDialog.index).setVisibility(View.VISIBLE);
        }
    }
}
