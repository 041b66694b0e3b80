/*
 * Click handler that dismisses a given dialog, marks the main frame as canceled and drops the
 * frame's about view reference.
 */
package app.viewer.callbacks;

import android.app.Dialog;
import android.view.View;

import oz.main.MainFrameView;

public final class DialogCloseListener implements View.OnClickListener {
    public final MainFrameView mainFrame;
    public final Dialog dialog;

    public DialogCloseListener(MainFrameView mainFrameView, Dialog dialog) {
        this.mainFrame = mainFrameView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With no dialog a click does nothing, and the frame's flags stay as they were.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.mainFrame.m_isCanceled = true;
            this.mainFrame.m_aboutView = null;
        }
    }
}
