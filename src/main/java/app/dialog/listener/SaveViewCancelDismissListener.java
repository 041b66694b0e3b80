/*
 * Runs when the save view closes after being opened from the ETC menu. A cancel sends event 50 to
 * m_mfView with menu index 0 and clears both the ETC-menu flag and the cancel flag, so a later
 * dismissal does not repeat it.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import oz.viewer.ui.dlg.OZSaveView;

public final class SaveViewCancelDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final OZSaveView saveView;

    public SaveViewCancelDismissListener(OZSaveView view) {
        saveView = view;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        if(saveView.m_mfView != null && saveView.m_mfView.isFromETCMenu())
        {
            if(saveView.m_isCanceled)
            {
                saveView.m_mfView.m_selectedMenuIndex = 0;
                saveView.m_mfView.nativeOnEtcEvent(50);
                saveView.m_mfView.setFromETCMenu(false);
                saveView.m_isCanceled = false;
            }
            // This reset runs on every ETC-menu dismissal, canceled or not, which
            // SaveViewDismissListener does not do.
            saveView.m_hideControls = -1;
        }
    }
}
