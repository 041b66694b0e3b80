/*
 * Cancel button of the save dialog: marks the view canceled, notifies the native side only for
 * data saves, clears that flag and resets the view.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZSaveView;

public final class SaveViewCancelListener implements android.view.View.OnClickListener {

    public final OZSaveView saveView;

    public SaveViewCancelListener(OZSaveView parent) {
        saveView = parent;
    }

    @Override
    public void onClick(View view) {
        saveView.m_isCanceled = true;
        if (saveView.m_isDataSave) {
            saveView.nativeOnCancel();
        }
        saveView.m_isDataSave = false;
        if (saveView.m_dialog != null) {
            // The dialog is closed with cancel() rather than dismiss(), so any cancel listener on
            // it also runs.
            saveView.m_dialog.cancel();
        }
        saveView.nullInit();
    }
}
