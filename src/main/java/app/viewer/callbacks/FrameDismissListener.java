/*
 * Resets the main frame's m_isCanceled flag to false whenever the dialog it listens to is
 * dismissed, by whatever means.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.MainFrameView;

public final class FrameDismissListener implements DialogInterface.OnDismissListener {
    public final MainFrameView frame;

    public FrameDismissListener(MainFrameView frame) {
        this.frame = frame;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.frame.m_isCanceled = false;
    }
}
