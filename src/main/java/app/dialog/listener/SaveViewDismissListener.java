/*
 * Does the same cancel handling as SaveViewCancelDismissListener when a canceled save view opened
 * from the ETC menu closes, but leaves m_hideControls untouched; an uncanceled or non-ETC
 * dismissal does nothing.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import oz.viewer.ui.dlg.OZSaveView;

public final class SaveViewDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final OZSaveView saveView;

    public SaveViewDismissListener(OZSaveView view) {
        saveView = view;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        if(saveView.m_mfView != null && saveView.m_mfView.isFromETCMenu() && saveView.m_isCanceled)
        {
            saveView.m_mfView.m_selectedMenuIndex = 0;
            saveView.m_mfView.nativeOnEtcEvent(50);
            saveView.m_mfView.setFromETCMenu(false);
            // Clearing m_isCanceled last keeps a later dismissal from sending the event again.
            saveView.m_isCanceled = false;
        }
    }
}
