/*
 * Runnable that always refits the voice dialog's text. When childIndex is above 0, it also
 * stretches the dialog's child at dialog.index to full width and makes it visible.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceLayoutRunnable implements Runnable {
    public final OZVoiceDialog dialog;
    public final int childIndex;

    public VoiceLayoutRunnable(final OZVoiceDialog d, int index) {
        dialog = d;
        childIndex = index;
    }

    @Override
    public final void run() {
        dialog.refitText();
        if(childIndex > 0) {
            dialog.getChildAt(dialog.index).getLayoutParams().width = LayoutParams.MATCH_PARENT;
            dialog.getChildAt(dialog.index).setVisibility(View.VISIBLE);
        }
    }
}
